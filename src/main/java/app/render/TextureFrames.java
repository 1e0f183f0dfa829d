/*
 * Splits one texture into equal vertical slices and draws any slice stretched over a screen
 * rectangle. Both constructors end in setup, which uploads the bitmap and precomputes one
 * texture-coordinate buffer per frame. drawFrame fills the program's shared quad through
 * updateVertices, then draws with the chosen frame's buffer.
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

/**
 * Draws one frame of a horizontal strip of equal-width frames held in a single texture, using the
 * shared quad geometry of a TextureShaderProgram. Every GL call here needs a current GL context on the
 * calling thread.
 */
public class TextureFrames {
	/**
	 * Indexed by frame number, so drawFrame accepts only 0 through frames - 1.
	 */
	public FloatBuffer[] frameBuffers;
	/**
	 * Holds -1 until setup stores the generated texture name.
	 */
	int textureId = -1;
	private FloatBuffer vertexBuffer;
	private TextureShaderProgram program;

	//Load image from filename in the assets folder
	public TextureFrames(TextureShaderProgram program, Context context, String filename, int frames) {
		Bitmap bitmap = null;

		// Opening or decoding failures are logged, not rethrown, and setup runs afterwards either
		// way.
		try (InputStream stream = context.getAssets().open(filename)) {
			bitmap = BitmapFactory.decodeStream(stream);
		} catch (Exception e) { Log.e("$#@!", e.getMessage()); }

		setup(program, bitmap, frames);	
	}

	//Load image from parameter bitmap
	public TextureFrames(TextureShaderProgram program, Bitmap bitmap, int frames) {
		setup(program, bitmap, frames);	
	}

	private void setup(TextureShaderProgram program, Bitmap bitmap, int frames) {
		this.program = program;
		textureId = loadTexture(bitmap);
		frameBuffers = new FloatBuffer[frames];

		float textureCoordinateData[];
		// With frames = 4, frame 2 spans u 0.5 to 0.75; frames = 0 leaves the array empty.
		float frameSize = 1f / (float)frames;

		for(int i = 0; i < frames; i++) {
			// The corner order matches updateVertices, so the top edge y1 takes v = -1 and the
			// bottom edge y2 takes v = 0.
			textureCoordinateData = new float[] {
				frameSize*(float)i, -1f, frameSize*(float)i, 0f,
				frameSize*(float)(i+1), 0f, frameSize*(float)(i+1), -1f };

			frameBuffers[i] = ByteBuffer.allocateDirect(textureCoordinateData.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
			frameBuffers[i].put(textureCoordinateData);
		}
	}

	public void drawFrame(int left, int top, int right, int bottom, int frame) {
		// The quad must be built first because the position attribute pointer set below reads
		// vertexBuffer.
		updateVertices(left, top, right, bottom);
		GLES20.glUseProgram(program.programId);
		program.fetchLocations();

		GLES20.glEnableVertexAttribArray(program.positionLocation);
		GLES20.glVertexAttribPointer(program.positionLocation, 2, GLES20.GL_FLOAT, false, 2 * 4, vertexBuffer);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		GLES20.glUniform1i(program.textureLocation, 0);

		// Rewinding is needed because filling the buffer in setup left its position at the end.
		frameBuffers[frame].position(0);	
		GLES20.glVertexAttribPointer(program.texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, frameBuffers[frame]);
		GLES20.glEnableVertexAttribArray(program.texCoordLocation);

		GLES20.glUniformMatrix4fv(program.mvpLocation, 1, false, program.matrixSource.matrix, 0);
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, program.drawOrder.length, GLES20.GL_UNSIGNED_SHORT, program.indexBuffer);
		GLES20.glDisableVertexAttribArray(program.positionLocation);

	}

	/**
	 * Generates a texture name, turns on premultiplied-alpha blending for the whole context, sets
	 * linear min and mag filters and uploads the bitmap as level 0. It throws when no name was
	 * generated.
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
	 * Overwrites the program's shared quadVertices, so every class drawing with the same program
	 * sees the last quad written. Each call allocates a fresh direct buffer and rewinds it.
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
