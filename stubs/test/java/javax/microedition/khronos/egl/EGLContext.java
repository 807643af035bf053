package javax.microedition.khronos.egl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in for the device's EGL under Robolectric (the device is not rebuilt). Android's own class
 * needs the EGL natives; this one hands out an EGL10 that answers true, 0 or null, and reports one
 * config from eglChooseConfig.
 */
public abstract class EGLContext {

	private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(
			EGLContext.class.getClassLoader(), new Class<?>[] {EGL10.class}, new InvocationHandler() {
				@Override
				public Object invoke(Object proxy, Method method, Object[] args) {
					if (method.getName().equals("eglChooseConfig")) {
						((int[]) args[4])[0] = 1;
					}
					Class<?> type = method.getReturnType();
					return type == boolean.class ? Boolean.TRUE : type == int.class ? Integer.valueOf(0) : null;
				}
			});

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();
}
