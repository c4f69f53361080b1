package com.draroren.contentaudio.service;

import android.media.session.ISession;
import android.media.session.ISessionCallback;
import android.media.session.ISessionController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Process;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaSessionManager;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.function.BiFunction;

/**
 * Test harness. Robolectric has no media session service, so a MediaController's transport
 * controls reach no session. This shadow plays that service's part: each session created gets a
 * controller whose commands (play, pause, seekTo, prepareFromUri, sendCustomAction...) go straight
 * to the session's callback, as the system forwards them on a device.
 */
@Implements(MediaSessionManager.class)
public class ShadowRoutingMediaSessionManager extends ShadowMediaSessionManager {

  @Implementation
  protected ISession createSession(MediaSession.CallbackStub callback, String tag, Bundle info) {
    ISessionController controller = binderProxy(ISessionController.class,
        (method, args) -> forward(callback, method, args));
    return binderProxy(ISession.class,
        (method, args) -> method.getName().equals("getController") ? controller : null);
  }

  /** controller.play(pkg) becomes callback.onPlay(pkg, pid, uid), and so on. */
  private static Object forward(ISessionCallback callback, Method method, Object[] args) {
    String name = method.getName().equals("sendCustomAction") ? "onCustomAction"
        : "on" + Character.toUpperCase(method.getName().charAt(0)) + method.getName().substring(1);
    int count = args == null ? 0 : args.length;
    for (Method target : ISessionCallback.class.getMethods()) {
      if (target.getName().equals(name) && target.getParameterCount() == count + 2
          && target.getParameterTypes()[0] == String.class) {
        Object[] targetArgs = new Object[count + 2];
        targetArgs[0] = args[0];
        targetArgs[1] = Process.myPid();
        targetArgs[2] = Process.myUid();
        System.arraycopy(args, 1, targetArgs, 3, count - 1);
        try {
          return target.invoke(callback, targetArgs);
        } catch (ReflectiveOperationException e) {
          throw new AssertionError(e);
        }
      }
    }
    return null;
  }

  /** An AIDL interface answered by handler in this process; primitives default to 0 or false. */
  @SuppressWarnings("unchecked")
  private static <T> T binderProxy(Class<T> type, BiFunction<Method, Object[], Object> handler) {
    Binder binder = new Binder();
    T proxy = (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
        (self, method, args) -> {
          switch (method.getName()) {
            case "asBinder":
              return binder;
            case "hashCode":
              return System.identityHashCode(self);
            case "equals":
              return self == args[0];
            case "toString":
              return type.getSimpleName();
          }
          Object result = handler.apply(method, args);
          Class<?> returns = method.getReturnType();
          if (result == null && returns.isPrimitive() && returns != void.class) {
            return returns == boolean.class ? (Object) false : returns == long.class ? (Object) 0L
                : returns == float.class ? (Object) 0f : (Object) 0;
          }
          return result;
        });
    binder.attachInterface((android.os.IInterface) proxy, type.getName());
    return proxy;
  }
}
