/*
 * Builds one textured-quad GL program at construction. It keeps the state every draw shares:
 * attribute and uniform locations, a colour, four corners and the index list for two triangles.
 * fetchLocations looks up locations lazily, and setColor selects the program before setting its
 * colour uniform. Every GL call here needs the GL thread's current context.
 */
package app.render;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * Shared textured-quad program, plus the scratch vertex array and index list that all renderers
 * draw with.
 */
public class TextureShaderProgram {

	/**
	 * The vertex shader transforms each corner by uMVPMatrix and passes its texture coordinate
	 * through to the fragment shader.
	 */
	private final String vertexShaderSource =
			
			"attribute vec2 a_TexCoordinate;" + 
			"varying vec2 v_TexCoordinate;" +
			"uniform mat4 uMVPMatrix;attribute vec4 vPosition;" + 
			"void main() {" + 
			"  gl_Position =  uMVPMatrix * vPosition;" +
			"v_TexCoordinate = a_TexCoordinate;}"; 
	
	/**
	 * The output colour is the texture sample at the interpolated coordinate.
	 */
	private final String fragmentShaderSource =
			
			"precision mediump float;" +
			"uniform vec4 vColor;" + 
			"uniform sampler2D u_Texture;" + 
			"varying vec2 v_TexCoordinate;" +
			"void main() {" + 
			
			"gl_FragColor = texture2D(u_Texture, v_TexCoordinate);}";
	
	float[] colorValues = { .0f, .0f, .0f, .0f };
	/**
	 * Four corners as x,y pairs, eight floats in all.
	 */
	float[] quadVertices = { 0, 0, 0, 0, 0, 0, 0, 0 };
	/**
	 * Two triangles over the four corners written by updateVertices, in that corner order.
	 */
	short drawOrder[] = { 0, 1, 2, 0, 2, 3 };

	int positionLocation = -1;
	int colorLocation = -1;
	int mvpLocation = -1;
	int textureLocation = -1;
	int texCoordLocation = -1;
	
	int programId;
	/**
	 * The Viewport whose matrix maps pixel coordinates to clip space.
	 */
	Viewport matrixSource;
	ShortBuffer indexBuffer;

	public TextureShaderProgram(Viewport matrixSource) {
		this.matrixSource = matrixSource;

		// Two bytes per short gives 8 * 2 = 16 bytes, room for the six indices (12 bytes); more
		// than eight indices would overflow put.
		ByteBuffer buffer = ByteBuffer.allocateDirect(this.quadVertices.length * 2);
		// Native byte order is needed because GL reads the buffer's bytes directly.
		buffer.order(ByteOrder.nativeOrder());
		this.indexBuffer = buffer.asShortBuffer();
		this.indexBuffer.put(this.drawOrder);
		// put leaves the position at 6; rewinding lets GL read from the first index.
		this.indexBuffer.position(0);
		
		programId = GLES20.glCreateProgram();
		GLES20.glAttachShader(programId, compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderSource));
		GLES20.glAttachShader(programId, compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource));
		// Attribute bindings take effect only at link time, so this must come before
		// glLinkProgram.
		GLES20.glBindAttribLocation(programId, 0, "a_TexCoordinate");

		GLES20.glLinkProgram(programId);
	}

	/**
	 * Caches each location. -1 means not found, so a missing name is looked up again on every
	 * call.
	 */
	void fetchLocations() {
		if(positionLocation < 0) {
			positionLocation = GLES20.glGetAttribLocation(programId, "vPosition");
		}

		if(colorLocation < 0) {
			colorLocation = GLES20.glGetUniformLocation(programId, "vColor");
		}
		
		if(textureLocation < 0) {
			textureLocation = GLES20.glGetUniformLocation(programId, "u_Texture");
		}
		
		if(texCoordLocation < 0) {
			texCoordLocation = GLES20.glGetAttribLocation(programId, "a_TexCoordinate");
		}

		if(mvpLocation < 0) {
			mvpLocation = GLES20.glGetUniformLocation(programId, "uMVPMatrix");
		}
	}

	public int compileShader(int ShaderType, String ShaderSource) {
		int ShaderID = GLES20.glCreateShader(ShaderType);
		GLES20.glShaderSource(ShaderID, ShaderSource);
		GLES20.glCompileShader(ShaderID);
		return ShaderID;
	}

	public void setColor(int R, int G, int B) {
		// glUniform calls apply to the program in use, so it is selected first.
		GLES20.glUseProgram(programId);		

		// The factor is 1/255, mapping 0..255 to 0..1; 128 gives about 0.502.
		colorValues[0] = (float)R * 0.00392156862f;
		colorValues[1] = (float)G * 0.00392156862f;
		colorValues[2] = (float)B * 0.00392156862f;
		// Alpha is always 1, so the colour is opaque.
		colorValues[3] = 1f;

		colorLocation = GLES20.glGetUniformLocation(programId, "vColor");
		GLES20.glUniform4fv(colorLocation, 1, colorValues, 0);
	}
}
