/*
 * Loads a bitmap font described by a text asset and draws strings one textured quad per character
 * with OpenGL ES 2.0. The constructor reads the font description, uploads the glyph sheet as a
 * texture and builds one texture-coordinate buffer per printable character. drawText then walks a
 * string: for each glyph it asks updateVertices to fill the program's shared quad and hands the
 * glyph to drawGlyph. Every call needs a current GL context on the calling thread.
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
import java.util.Scanner;

public class FontRenderer {
	private int textureId;

	public int lineHeight = 0;
	/**
	 * Advance width in source pixels for each of the 95 glyphs, rounded up, indexed by character
	 * code minus 32.
	 */
	public int[] glyphAdvances = new int[95];
	public int baseline = 0;
	/**
	 * One four-corner texture-coordinate buffer per glyph, in the same corner order updateVertices
	 * writes the screen quad.
	 */
	public FloatBuffer[] glyphBuffers;
	
	private TextureShaderProgram program;
	/**
	 * Screen corners of the glyph being drawn, rebuilt by updateVertices before each drawGlyph
	 * call.
	 */
	private FloatBuffer vertexBuffer;
	
	public FontRenderer(TextureShaderProgram program, Context context, String filename) {
		Bitmap bitmap;
		this.program = program;
		
		// The asset is read line by line: image asset name, line height, baseline, a row count N,
		// then 95 semicolon-separated glyph lines. Any exception is logged and stops setup,
		// leaving later fields unfilled.
		try (Scanner scanner = new Scanner(context.getAssets().open(filename))) {
			try (InputStream stream = context.getAssets().open(scanner.nextLine())) {
				bitmap = BitmapFactory.decodeStream(stream);
			}
			textureId = loadTexture(bitmap);
			
			lineHeight = Integer.parseInt(scanner.nextLine());
			baseline = Integer.parseInt(scanner.nextLine());
			
			// Each glyph row takes 1/N of the texture height; with N = 8 a row spans 0.125 in v.
			float scale = 1f / Integer.parseInt(scanner.nextLine());
			
			glyphBuffers = new FloatBuffer[95];
			
			for (int i = 0; i < 95; i++) {
				String[] line = scanner.nextLine().split("[;]");
				
				// Field 0 is not read; field 1 is a row index and field 2 a pixel x offset.
				float yPosition = Float.parseFloat(line[1]);
				float xPosition = Float.parseFloat(line[2]);
				
				float xTexCoordLeft = xPosition / bitmap.getWidth();
				// v counts up from -1, so row 2 with N = 8 spans -0.75 to -0.625.
				float yTexCoordTop = -1 + (yPosition * scale); 
				float yTexCoordBottom = -1 + ((yPosition+1) * scale);
				
				// An advance of 9.3 becomes 10, and on a 512-pixel-wide sheet the glyph spans
				// 10/512 in u.
				glyphAdvances[i] = (int)Math.ceil(Float.parseFloat(line[3]));
				float width = (float)glyphAdvances[i] / bitmap.getWidth();
				
				float textureCoordinateData[] = new float[] {
					xTexCoordLeft, yTexCoordTop, 
					xTexCoordLeft, yTexCoordBottom, 
					xTexCoordLeft + width, yTexCoordBottom, 
					xTexCoordLeft + width, yTexCoordTop };
				
				glyphBuffers[i] = ByteBuffer.
					allocateDirect(textureCoordinateData.length * 4).
					order(ByteOrder.nativeOrder()).
					asFloatBuffer();
					// put leaves the position at the buffer's end, which is why drawGlyph rewinds
					// it before use.
					glyphBuffers[i].put(textureCoordinateData);
			}
		} catch (Exception e) {
			Log.e("$#@!", e.getMessage());
		}
	}
	
	private void drawGlyph(int i) {
		// Locations are fetched again for every glyph; vertexBuffer must already hold this glyph's
		// quad from updateVertices.
		GLES20.glUseProgram(this.program.programId);
		this.program.fetchLocations();

		GLES20.glEnableVertexAttribArray(program.positionLocation);
		GLES20.glVertexAttribPointer(program.positionLocation, 2, GLES20.GL_FLOAT, false, 2 * 4, vertexBuffer);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		GLES20.glUniform1i(program.textureLocation, 0);

		glyphBuffers[i].position(0);	
		GLES20.glVertexAttribPointer(program.texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, glyphBuffers[i]);
		GLES20.glEnableVertexAttribArray(program.texCoordLocation);

		// The program's shared matrix is uploaded as is, so quad coordinates are in whatever space
		// that matrix maps from.
		GLES20.glUniformMatrix4fv(program.mvpLocation, 1, false, program.matrixSource.matrix, 0);
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, program.drawOrder.length, GLES20.GL_UNSIGNED_SHORT, program.indexBuffer);
		GLES20.glDisableVertexAttribArray(program.positionLocation);
	}
	
	public void drawText(int CursorX, int CursorY, int lineHeight, String textbody) {
		char[] text = textbody.toCharArray();
		// Ratio of requested to font line height; a font with 32-pixel lines drawn at 16 gives
		// 0.5, so an advance of 10 becomes ceil(5.0) = 5 pixels.
		float scale = (float)lineHeight / (float)this.lineHeight;
		
		for (int i = 0; i < text.length; i++) {
			// glyph table starts at the space character
			text[i] -= 32;
			
			// Only characters 32 through 126 land inside the 95-entry table.
			int width = (int)Math.ceil(this.glyphAdvances[text[i]] * scale);
			
			// The quad height is the requested line height, and the cursor then moves right by the
			// rounded width.
			updateVertices(CursorX, CursorY, CursorX + width, CursorY + lineHeight);
			drawGlyph(text[i]);
			
			CursorX += width;
		}
	}

	/**
	 * Creates a texture name, enables premultiplied-alpha blending for the whole context, sets
	 * linear filtering and uploads the bitmap as level 0. A zero name becomes a RuntimeException;
	 * the texture stays bound on return.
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
	 * Corners go into the program's shared quadVertices as (x1,y1), (x1,y2), (x2,y2), (x2,y1),
	 * then into a new direct buffer rewound to 0 so the attribute pointer reads from the start.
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
