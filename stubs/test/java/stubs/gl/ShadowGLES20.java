package stubs.gl;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.IntBuffer;

/**
 * Stand-in for the device's OpenGL ES 2.0 renderer under Robolectric (not rebuilt). Robolectric's
 * GLES20 draws nothing; this adds the three answers libGDX needs: a version string, and shaders
 * that compile and programs that link.
 */
@Implements(GLES20.class)
public class ShadowGLES20 extends org.robolectric.shadows.ShadowGLES20 {

	@Implementation
	protected static String glGetString(int name) {
		return "";
	}

	@Implementation
	protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
		params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? 1 : 0);
	}

	@Implementation
	protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
		params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? 1 : 0);
	}
}
