/*
 * Draws a filled rounded rectangle as plain triangles through a shared ShaderProgram.
 * buildVertices fills a fixed float array with three rectangles forming a cross, plus four
 * fan-shaped corners. draw copies that array into a new buffer and issues one triangle draw.
 * Because draw uses whatever buildVertices last wrote, buildVertices must run first, or every
 * vertex is zero.
 */
package app.render;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class CircleShape {
    private FloatBuffer vertexBuffer;
    private int segmentCount = 7;
    /**
     * The cross has 6 triangles, which is 18 vertices, and the corners have 7 slices times 4
     * corners times 3 vertices, which is 84; at two floats each that totals 204. The array is
     * sized from segmentCount once, when the object is built.
     */
    float[] vertices = new float[(segmentCount * 4 * 3 + 18) * 2];

    private ShaderProgram program;

    public CircleShape(ShaderProgram program) {
        this.program = program;
    }

    public void draw() {
        // Add program to OpenGL environment
        GLES20.glUseProgram(program.programId);

        // Looks up the matrix and position locations only while they are still negative, so later
        // draws skip the lookup.
        program.cacheLocations();

        // Enable a handle to the triangle vertices
        GLES20.glEnableVertexAttribArray(program.positionLocation);

        // Apply the projection and view transformation
        GLES20.glUniformMatrix4fv(program.matrixLocation, 1, false, program.matrixSource.matrix, 0);

        // A new direct buffer in native order is allocated on each draw, because GL reads vertex
        // data from native memory rather than the Java array.
        vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) vertexBuffer.put(vertices)).position(0);
        GLES20.glVertexAttribPointer(program.positionLocation, 2, GLES20.GL_FLOAT, false, 2 * 4, vertexBuffer);
        // 204 floats / 2 gives 102 vertices, or 34 triangles.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertices.length / 2);
        // Disable vertex array
        GLES20.glDisableVertexAttribArray(program.positionLocation);
    }

    public void buildVertices(int x, int y, int w, int h, int radius) {
        // The first two triangles cover the middle column, from x+radius to x+w-radius, over the
        // full height.
        vertices[0] = x + radius;
        vertices[1] = y;
        vertices[2] = x + radius;
        vertices[3] = y + h;
        vertices[4] = x + w - radius;
        vertices[5] = y + h;

        vertices[6] = x + radius;
        vertices[7] = y;
        vertices[8] = x + w - radius;
        vertices[9] = y;
        vertices[10] = x + w - radius;
        vertices[11] = y + h;

        // The next two cover the left strip, from x to x+radius, between y+radius and y+h-radius;
        // the last two of the six do the same on the right.
        vertices[12] = x;
        vertices[13] = y + radius;
        vertices[14] = x;
        vertices[15] = y + h - radius;
        vertices[16] = x + radius;
        vertices[17] = y + h - radius;

        vertices[18] = x;
        vertices[19] = y + radius;
        vertices[20] = x + radius;
        vertices[21] = y + radius;
        vertices[22] = x + radius;
        vertices[23] = y + h - radius;

        vertices[24] = x + w - radius;
        vertices[25] = y + radius;
        vertices[26] = x + w - radius;
        vertices[27] = y + h - radius;
        vertices[28] = x + w;
        vertices[29] = y + h - radius;

        vertices[30] = x + w - radius;
        vertices[31] = y + radius;
        vertices[32] = x + w;
        vertices[33] = y + radius;
        vertices[34] = x + w;
        vertices[35] = y + h - radius;

        // Corner slices start after the six cross triangles, at float 36.
        int idx = 3 * 12;
        double angle = 0;
        // Angles are in turns: a quarter turn, 0.25, is split into segmentCount steps, and
        // 2*PI*angle converts each step to radians.
        double step = 0.25 / segmentCount;

        // Each pass adds one slice of the quarter circle at every corner.
        for (int i = 0; i < segmentCount; i++) {
            // For the first corner, angle 0 gives (x+radius, y) and 0.25 gives (x, y+radius). For
            // example, with radius 10 the first step is 1/28 turn: sin 0.22*10 rounds to 2 and cos
            // 0.97*10 rounds to 10, giving (x+8, y).
            double next = angle + step;

            vertices[idx++] = x + radius;
            vertices[idx++] = y + radius;

            // Each rim point is rounded the same way for both slices that share it, so adjacent
            // slices meet exactly.
            vertices[idx++] = x + radius - Math.round(radius * Math.sin(2 * Math.PI * angle));
            vertices[idx++] = y + radius - Math.round(radius * Math.cos(2 * Math.PI * angle));

            vertices[idx++] = x + radius - Math.round(radius * Math.sin(2 * Math.PI * next));
            vertices[idx++] = y + radius - Math.round(radius * Math.cos(2 * Math.PI * next));

            // The other corners mirror the first: the x offset flips sign on the right side, and
            // the y offset flips on the bottom.
            vertices[idx++] = x + w - radius;
            vertices[idx++] = y + radius;

            vertices[idx++] = x + w - radius + Math.round(radius * Math.sin(2 * Math.PI * angle));
            vertices[idx++] = y + radius - Math.round(radius * Math.cos(2 * Math.PI * angle));

            vertices[idx++] = x + w - radius + Math.round(radius * Math.sin(2 * Math.PI * next));
            vertices[idx++] = y + radius - Math.round(radius * Math.cos(2 * Math.PI * next));

            vertices[idx++] = x + radius;
            vertices[idx++] = y + h - radius;

            vertices[idx++] = x + radius - Math.round(radius * Math.sin(2 * Math.PI * angle));
            vertices[idx++] = y + h - radius + Math.round(radius * Math.cos(2 * Math.PI * angle));

            vertices[idx++] = x + radius - Math.round(radius * Math.sin(2 * Math.PI * next));
            vertices[idx++] = y + h - radius + Math.round(radius * Math.cos(2 * Math.PI * next));

            vertices[idx++] = x + w - radius;
            vertices[idx++] = y + h - radius;

            vertices[idx++] = x + w - radius + Math.round(radius * Math.sin(2 * Math.PI * angle));
            vertices[idx++] = y + h - radius + Math.round(radius * Math.cos(2 * Math.PI * angle));

            vertices[idx++] = x + w - radius + Math.round(radius * Math.sin(2 * Math.PI * next));
            vertices[idx++] = y + h - radius + Math.round(radius * Math.cos(2 * Math.PI * next));

            angle = next;
        }
    }
}
