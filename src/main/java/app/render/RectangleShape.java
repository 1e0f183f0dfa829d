package app.render;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Fills an axis-aligned rectangle with the program's current color.
 */
public class RectangleShape {
    private FloatBuffer vertexBuffer;

    private ShaderProgram program;

    float[] vertices = new float[12];

    public RectangleShape(ShaderProgram program) {
        this.program = program;
    }

    // Draws the rectangle spanned by the corners (x1, y1) and (x2, y2).
    public void draw(int x1, int y1, int x2, int y2) {
        // Add program to OpenGL environment
        GLES20.glUseProgram(program.programId);

        program.cacheLocations();

        // Enable a handle to the triangle vertices
        GLES20.glEnableVertexAttribArray(program.positionLocation);

        // Apply the projection and view transformation
        GLES20.glUniformMatrix4fv(program.matrixLocation, 1, false, program.matrixSource.matrix, 0);
        // Two triangles that share the diagonal from (x1, y1) to (x2, y2).
        vertices[0] = x1;
        vertices[1] = y1;
        vertices[2] = x1;
        vertices[3] = y2;
        vertices[4] = x2;
        vertices[5] = y2;

        vertices[6] = x1;
        vertices[7] = y1;
        vertices[8] = x2;
        vertices[9] = y1;
        vertices[10] = x2;
        vertices[11] = y2;
        // GL reads client-side vertex data from a direct buffer in native byte order. The 12
        // floats take 48 bytes, and a new buffer is allocated on every draw.
        vertexBuffer = ByteBuffer
                .allocateDirect(vertices.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        vertexBuffer.put(vertices).position(0);

        // Two floats per vertex with an 8-byte stride, giving six vertices.
        GLES20.glVertexAttribPointer(program.positionLocation, 2, GLES20.GL_FLOAT, false, 2 * 4, vertexBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);
        // Disable vertex array
        GLES20.glDisableVertexAttribArray(program.positionLocation);
    }

    public ShaderProgram getProgram() {
        return program;
    }
}
