// Stand-in for Fabric Loader's Knot class loader: child-first over the class path, it weaves the mod's
// mixins into every class it defines. Java, Mixin, ASM, Gson, SLF4J, JUnit and this package come from the parent,
// so that there is one Mixin environment and one CallbackInfoReturnable.
package standin.launch;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;

class StandInClassLoader extends URLClassLoader {
    private static final String[] PARENT_FIRST = {
        "java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.", "org.objectweb.asm.",
        "com.google.", "org.slf4j.", "org.junit.", "org.opentest4j.", "standin.launch."
    };

    static {
        registerAsParallelCapable();
    }

    StandInClassLoader(URL[] classPath, ClassLoader parent) {
        super(classPath, parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        for (String prefix : PARENT_FIRST) {
            if (name.startsWith(prefix)) {
                return super.loadClass(name, resolve);
            }
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                byte[] woven = MixinServiceStandIn.transformer.transformClassBytes(name, name, readClass(name));
                if (woven == null) {
                    return super.loadClass(name, resolve);
                }
                loaded = defineClass(name, woven, 0, woven.length);
            }
            if (resolve) {
                resolveClass(loaded);
            }
            return loaded;
        }
    }

    private byte[] readClass(String name) throws ClassNotFoundException {
        URL url = findResource(name.replace('.', '/') + ".class");
        if (url == null) {
            return null;
        }
        try (InputStream in = url.openStream()) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
    }
}
