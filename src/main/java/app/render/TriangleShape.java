/*
 * Draws one triangle from three given corner points through a shared ShaderProgram, in the color
 * last set on that program, since draw sets only the matrix and the positions.
 */
package app.render;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class TriangleShape {
    private FloatBuffer vertexBuffer;

    private ShaderProgram program;

    /**
     * These starting values are replaced on every draw; they only fix the array at 6 floats.
     */
    float[] vertices = new float[]{   // in counterclockwise order:
            0, 200,     // top
            0, 0,   // bottom left
            200, 0    // bottom right
    };

    public TriangleShape(ShaderProgram program) {
        this.program = program;
    }

    public void draw(int x, int y, int x2, int y2, int x3, int y3) {
        // Add program to OpenGL environment
        GLES20.glUseProgram(program.programId);

        program.cacheLocations();

        // Enable a handle to the triangle vertices
        GLES20.glEnableVertexAttribArray(program.positionLocation);

        // Apply the projection and view transformation
        GLES20.glUniformMatrix4fv(program.matrixLocation, 1, false, program.matrixSource.matrix, 0);
        vertices[0] = x;
        vertices[1] = y;
        vertices[2] = x2;
        vertices[3] = y2;
        vertices[4] = x3;
        vertices[5] = y3;
        // A fresh direct buffer is made on each draw; position(0) rewinds it so GL reads from the
        // first vertex.
        vertexBuffer = ByteBuffer
                .allocateDirect(vertices.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        vertexBuffer.put(vertices).position(0);

        GLES20.glVertexAttribPointer(program.positionLocation, 2, GLES20.GL_FLOAT, false, 2 * 4, vertexBuffer);
        // Three vertices make exactly one triangle.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 3);
        // Disable vertex array
        GLES20.glDisableVertexAttribArray(program.positionLocation);
    }

    /**
     * Exposes the program so callers can set its color before drawing.
     */
    public ShaderProgram getProgram() {
        return program;
    }
}
