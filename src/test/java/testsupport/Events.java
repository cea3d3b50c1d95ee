/*
 * Backs a java.lang.reflect.Proxy of the given interface with itself. Each interface call appends
 * the method name and its arguments to two parallel lists, which has and arg read back.
 */
package testsupport;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A listener of any interface that records the callbacks it gets, in order.
 */
public final class Events<T> implements InvocationHandler {

    public final List<String> names = Collections.synchronizedList(new ArrayList<>());
    private final List<Object[]> args = Collections.synchronizedList(new ArrayList<>());
    public final T listener;

    private Events(Class<T> type) {
        listener = type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this));
    }

    public static <T> Events<T> of(Class<T> type) {
        return new Events<>(type);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] arguments) {
        // Object's equals, hashCode and toString are answered here and not recorded, so storing or
        // logging the proxy adds no events.
        if (method.getDeclaringClass() == Object.class) {
            return method.getName().equals("equals") ? proxy == arguments[0]
                    : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "Events";
        }
        names.add(method.getName());
        // A call with no arguments stores an empty array, which keeps names and args the same
        // length with matching indexes.
        args.add(arguments == null ? new Object[0] : arguments);
        return null;
    }

    public boolean has(String name) {
        return names.contains(name);
    }

    /** The first argument of the first call of that name. */
    public Object arg(String name) {
        // This throws if the name never came, or if that call had no arguments.
        return args.get(names.indexOf(name))[0];
    }
}
