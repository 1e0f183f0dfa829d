package com.google.android.gms.internal.ads;

import java.util.Map;

final class o00 implements y0.e0_2 {
    private final h00 a;

    o00(h00 parentView) {
        this.a = parentView;
    }

    @Override
    public final void zza(Object obj, Map map) {
        if (this.a.a.m(map)) {
            this.a.a.o(map);
        }
    }
}
