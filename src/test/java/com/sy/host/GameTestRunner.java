package com.sy.host;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, except that the engine's own javax.microedition and javax.sdk classes are
 * loaded inside Robolectric's sandbox like the rest of the app. Robolectric leaves every "javax."
 * class to the system class loader, where they would meet the bare Android jar instead of the
 * Android that Robolectric stands for.
 */
public class GameTestRunner extends RobolectricTestRunner {

	public GameTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new AppConfiguration(super.createClassLoaderConfig(method));
	}

	private static final class AppConfiguration extends InstrumentationConfiguration {
		AppConfiguration(InstrumentationConfiguration base) {
			super(AppConfiguration.<Map<String, String>>get(base, "classNameTranslations"), get(base, "interceptedMethods"),
					get(base, "instrumentedPackages"), get(base, "instrumentedClasses"), get(base, "classesToNotAcquire"),
					get(base, "packagesToNotAcquire"), get(base, "classesToNotInstrument"),
					AppConfiguration.<Collection<String>>get(base, "packagesToNotInstrument"),
					AppConfiguration.<String>get(base, "classesToNotInstrumentRegex"));
		}

		@Override
		public boolean shouldAcquire(String name) {
			return name.startsWith("javax.microedition.") || name.startsWith("javax.sdk.") || super.shouldAcquire(name);
		}

		@SuppressWarnings("unchecked")
		private static <T> T get(InstrumentationConfiguration base, String name) {
			try {
				Field field = InstrumentationConfiguration.class.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(base);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
