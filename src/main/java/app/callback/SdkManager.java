/*
 * Process-wide singleton holding a single-thread executor, whose threads come from
 * NamedThreadFactory, and a handler bound to the main looper. Work such as PostRequestTask runs
 * off the main thread and sends results back through the handler. readStream turns a response
 * stream into a string. BaseResultCallback checks at construction that each subclass supplies a
 * concrete type argument.
 */
package app.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class SdkManager {
    // Holder for the lazily created singleton instance
    public static final class InstanceHolder {
        public static final SdkManager instance = new SdkManager();
    }

    /**
     * With one core thread, one maximum thread and an unbounded queue, submitted tasks run one at
     * a time in submission order.
     */
    public ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory());
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reads the whole stream into memory, decodes it with the platform default charset and closes
     * both streams. Returns null if a read throws.
     */
    public static String readStream(SdkManager manager, InputStream inputStream) {
        String result = null;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte['Ѐ'];
            while (true) {
                int len = inputStream.read(buffer);
                if (-1 == len) {
                    break;
                }
                outputStream.write(buffer, 0, len);
            }
            result = new String(outputStream.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    public static final class NamedThreadFactory implements ThreadFactory {
        public AtomicInteger threadCount = new AtomicInteger();

        @Override
        public final Thread newThread(Runnable r) {
            // The counter starts at zero, so the first thread is named Thread-1.
            int id = threadCount.incrementAndGet();
            System.out.println("create no " + id + " thread");
            return new Thread(r, "Thread-" + id);
        }
    }

    public static abstract class BaseResultCallback<T> {
        public BaseResultCallback() {
            // Fails early when a subclass does not specify its type argument
            resolveTypeArgument(getClass());
        }
        /**
         * For a subclass declared as extending BaseResultCallback<String>, the generic superclass
         * is parameterized and String is returned. A raw subclass yields a plain Class, and the
         * check throws.
         */
        public static Type resolveTypeArgument(Class<?> subClass) {
            Type superClass = subClass.getGenericSuperclass();
            if (superClass instanceof Class) {
                throw new RuntimeException("Enter generics in BaseResultCallback");
            } else {
                return ((ParameterizedType)superClass).getActualTypeArguments()[0];
            }
        }
        public abstract void onResult(T result);
    }
}
