/*
 * Forwards a message's parameter map to the parent's current target when that target accepts it.
 * The source argument is ignored.
 */
package com.google.android.gms.internal.ads;

import java.util.Map;

final class ForwardingMessageHandler implements MessageHandler {
    private final AdViewHolder parentView;

    ForwardingMessageHandler(AdViewHolder parentView) {
        this.parentView = parentView;
    }

    @Override
    public final void handleMessage(Object source, Map params) {
        if (this.parentView.target.accepts(params)) {
            this.parentView.target.receive(params);
        }
    }
}
