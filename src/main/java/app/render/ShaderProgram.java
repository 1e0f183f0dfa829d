package app.render;

import android.opengl.GLES20;

/**
 * Compiles and links a single-color program. Every GLES20 call here, including those in the
 * constructor, needs a current GL context on the calling thread.
 */
public class ShaderProgram {

    public int programId;

    private final String vertexShaderCode =
            // This matrix member variable provides a hook to manipulate
            // the coordinates of the objects that use this vertex shader
            "uniform mat4 uMVPMatrix;" +

                    "attribute vec4 vPosition;" +
                    "void main() {" +
                    // the matrix must be included as a modifier of gl_Position
                    // Note that the uMVPMatrix factor *must be first* in the
                    // multiplication.
                    "  gl_Position = uMVPMatrix * vPosition;" +
                    "}";

    private final String fragmentShaderCode =
            "precision mediump float;" +
                    "uniform vec4 vColor;" +
                    "void main() {" +
                    "  gl_FragColor = vColor;" +
                    "}";

    /**
     * -1 means not looked up yet, which is also what GL returns for a missing name, so a failed
     * lookup is retried on the next cacheLocations.
     */
    int positionLocation = -1;
    int colorLocation = -1;
    int matrixLocation = -1;
    /**
     * Reused by every setColorWithAlpha; holds RGBA in the 0..1 range.
     */
    float[] color = new float[]{0, 0, 0, 0};
    Viewport matrixSource;

    public short[] drawOrder = new short[]{0, 1, 2, 0, 2, 3};

    public ShaderProgram(Viewport source) {
        matrixSource = source;

        // prepare shaders and OpenGL program
        int vertexShader = compileShader(
                GLES20.GL_VERTEX_SHADER, vertexShaderCode);
        int fragmentShader = compileShader(
                GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode);

        programId = GLES20.glCreateProgram();             // create empty OpenGL Program
        GLES20.glAttachShader(programId, vertexShader);   // add the vertexShader
        GLES20.glAttachShader(programId, fragmentShader); // add the fragmentShader
        GLES20.glLinkProgram(programId);                  // creates OpenGL program executables
    }

    void cacheLocations() {
        if (matrixLocation < 0) {
            matrixLocation = GLES20.glGetUniformLocation(programId, "uMVPMatrix");
        }
        if (positionLocation < 0) {
            positionLocation = GLES20.glGetAttribLocation(programId, "vPosition");
        }
    }

    public int compileShader(int type, String shaderCode) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, shaderCode);
        GLES20.glCompileShader(shader);
        return shader;
    }

    public void setColor(int r, int g, int b) {
        setColorWithAlpha(r, g, b, 255);
    }

    /**
     * glUseProgram comes first because glUniform4fv writes into the currently bound program.
     * Channels are 0..255 and are scaled to 0..1, so 128 becomes about 0.502. The color stays in
     * the program until it is set again.
     */
    public void setColorWithAlpha(int r, int g, int b, int a) {
        GLES20.glUseProgram(programId);
        float scale = 1 / 255f;
        color[0] = r * scale;
        color[1] = g * scale;
        color[2] = b * scale;
        color[3] = a * scale;

        // get handle to vertex shader's vColor member
        colorLocation = GLES20.glGetUniformLocation(programId, "vColor");
        GLES20.glUniform4fv(colorLocation, 1, color, 0);
    }
}
