/*
 * Registers four Scheduler factories with ProviderLoader when this class is first initialized,
 * keeping the third one's registration result as analyticsProvider. Each Scheduler lives in its
 * own holder class. Java initializes that holder the first time its field is read, so a provider
 * is built only when its factory's call() first runs. Every later call() returns that same
 * instance.
 */
package registry;

import app.scheduler.Scheduler;
import providers.FirstProviderImpl;
import providers.FourthProviderImpl;
import providers.ProviderFlags;
import providers.SecondProviderImpl;
import providers.ThirdProviderImpl;
import loader.ProviderLoader;

import java.util.concurrent.Callable;

public final class ComponentRegistry {
    /**
     * Set once, in the static block, to whatever ProviderLoader.register returned for the third
     * factory.
     */
    public static final Scheduler analyticsProvider;

    public static final class FirstProviderHolder {
        public static final Scheduler provider = new FirstProviderImpl();
    }

    public static final class FirstProviderFactory implements Callable<Scheduler> {
        @Override // java.util.concurrent.Callable
        public Scheduler call() {
            return FirstProviderHolder.provider;
        }
    }

    public static final class FourthProviderHolder {
        public static final Scheduler provider = new FourthProviderImpl();
    }

    public static final class FourthProviderFactory implements Callable<Scheduler> {
        @Override // java.util.concurrent.Callable
        public Scheduler call() {
            return FourthProviderHolder.provider;
        }
    }

    public static final class SecondProviderHolder {
        public static final Scheduler provider = new SecondProviderImpl();
    }

    public static final class SecondProviderFactory implements Callable<Scheduler> {
        @Override // java.util.concurrent.Callable
        public Scheduler call() {
            return SecondProviderHolder.provider;
        }
    }

    public static final class ThirdProviderHolder {
        public static final Scheduler provider = new ThirdProviderImpl();
    }

    public static final class ThirdProviderFactory implements Callable<Scheduler> {
        @Override // java.util.concurrent.Callable
        public Scheduler call() {
            return ThirdProviderHolder.provider;
        }
    }

    static {
        // Registration order is fourth, first, third, second; only the third call's return value
        // is kept.
        ProviderLoader.register(new FourthProviderFactory());
        ProviderLoader.register(new FirstProviderFactory());
        analyticsProvider = ProviderLoader.register(new ThirdProviderFactory());
        // Reading ProviderFlags.INSTANCE makes ProviderFlags initialize before the second factory
        // is registered.
        ProviderFlags providerFlags = ProviderFlags.INSTANCE;
        ProviderFlags providerFlags2 = ProviderFlags.INSTANCE;
        ProviderLoader.register(new SecondProviderFactory());
    }
}
