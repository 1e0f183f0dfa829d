/*
 * Draws one texture, cropped to a given source size, stretched over a screen rectangle. The
 * constructor decodes an asset, uploads it and computes a single texture-coordinate buffer from
 * the ratio of the given width and height to the bitmap's. drawFrame fills the program's shared
 * quad through updateVertices, then draws with that buffer.
 */
package app.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class TextureQuad {
	private int textureId;
	private FloatBuffer vertexBuffer;
	private TextureShaderProgram program;
	/**
	 * Public, and drawFrame rewinds it before each use, so callers that refill it need not reset
	 * its position.
	 */
	public FloatBuffer texCoordBuffer;

	public TextureQuad(TextureShaderProgram program, Context context, String filename, int originalWidth, int originalHeight) {
		this.program = program;
		Bitmap bitmap = null;

		// Errors are logged and construction continues; the bitmap's size is read below.
		try (InputStream stream = context.getAssets().open(filename)) {
			bitmap = BitmapFactory.decodeStream(stream);
		} catch (Exception e) { Log.e("!@#$", e.getMessage()); }

		this.textureId = loadTexture(bitmap);
		
		// With originalWidth 300 on a 512-pixel bitmap, scale is about 0.586 and xOffset is (1 -
		// 0.586) / 2, about 0.207. So u runs from about 0.207 to 0.793, centred horizontally.
		float scale = (float)originalWidth / (float)bitmap.getWidth();
		float xOffset = (float)((Math.ceil(scale) - scale) * 0.5);
		// With originalHeight 200 on a 256-pixel bitmap, v runs from -0.78125 at the top edge to 0
		// at the bottom.
		float yOffset = (float)originalHeight / (float)bitmap.getHeight();
		

		// Corner order follows updateVertices: (x1,y1), (x1,y2), (x2,y2), (x2,y1).
		float textureCoordinateData[] = new float[] {
				 xOffset, -yOffset, 
				 xOffset, 0f, 
				 scale+xOffset, 0f, 
				 scale+xOffset, -yOffset };
		
		this.texCoordBuffer = ByteBuffer.allocateDirect(textureCoordinateData.length * 4).
			order(ByteOrder.nativeOrder()).
			asFloatBuffer();
		texCoordBuffer.put(textureCoordinateData);
	}

	public void drawFrame(int left, int top, int right, int bottom) {
		// Must run before the position attribute pointer is set, since that pointer reads
		// vertexBuffer.
		updateVertices(left, top, right, bottom);
		GLES20.glUseProgram(program.programId);
		program.fetchLocations();

		GLES20.glEnableVertexAttribArray(program.positionLocation);
		GLES20.glVertexAttribPointer(program.positionLocation, 2, GLES20.GL_FLOAT, false, 2 * 4, vertexBuffer);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		GLES20.glUniform1i(program.textureLocation, 0);

		texCoordBuffer.position(0);
		GLES20.glVertexAttribPointer(program.texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
		GLES20.glEnableVertexAttribArray(program.texCoordLocation);

		GLES20.glUniformMatrix4fv(program.mvpLocation, 1, false, program.matrixSource.matrix, 0);
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, program.drawOrder.length, GLES20.GL_UNSIGNED_SHORT, program.indexBuffer);
		GLES20.glDisableVertexAttribArray(program.positionLocation);

	}

	/**
	 * Generates and binds a texture, enables premultiplied-alpha blending as global GL state, sets
	 * linear filters and uploads level 0. It throws when no name is returned.
	 */
	public int loadTexture(Bitmap bitmap) {
		final int[] textureHandle = new int[1];

		GLES20.glGenTextures(1, textureHandle, 0);

		if (textureHandle[0] != 0) {
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle[0]);

			GLES20.glEnable (GLES20.GL_BLEND);
			GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0 );
		}

		if (textureHandle[0] == 0) {
			throw new RuntimeException("Error loading texture.");
		}

		return textureHandle[0];
	}

	/**
	 * Writes into the program's shared array and copies it into a fresh direct buffer rewound to
	 * position 0.
	 */
	void updateVertices(float x1, float y1, float x2, float y2) {
		program.quadVertices[0] = x1;
		program.quadVertices[1] = y1;
		program.quadVertices[2] = x1;
		program.quadVertices[3] = y2;
		program.quadVertices[4] = x2;
		program.quadVertices[5] = y2;
		program.quadVertices[6] = x2;
		program.quadVertices[7] = y1;

		ByteBuffer buffer = ByteBuffer.allocateDirect(program.quadVertices.length * 4);
		buffer.order(ByteOrder.nativeOrder());
		vertexBuffer = buffer.asFloatBuffer();
		vertexBuffer.put(program.quadVertices);
		vertexBuffer.position(0);
	}
}
