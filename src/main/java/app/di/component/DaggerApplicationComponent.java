/*
 * Wires the application-wide DataManager. The Builder collects the modules and build checks them.
 * The constructor chains the network module's logging interceptor, OkHttp client and Retrofit into
 * ApiModule's DataApi, and passes that chain as a lambda to ModelFactory.create. dataComponent
 * returns the resulting DataManager to each caller.
 */
package app.di.component;

import app.di.module.ApiModule;
import app.di.module.ApplicationModule;
import app.di.module.NetworkModule;
import app.net.factory.DataManager;
import app.net.factory.ModelFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaggerApplicationComponent implements ApplicationComponent {
	private final Provider<DataManager> dataManagerProvider;

	private DaggerApplicationComponent(Builder builder) {
		final NetworkModule network = builder.networkModule;
		// ApiModule takes no configuration, so one is made here instead of coming from the
		// Builder.
		final ApiModule api = new ApiModule();
		// One DataManager for the whole application, built on first use.
		this.dataManagerProvider = DoubleCheck.provider(ModelFactory.create(
				() -> api.provideDataApi(network.provideRetrofit(network.provideOkHttpClient(network.provideLoggingInterceptor())))));
	}

	public static Builder builder() {
		return new Builder();
	}

	@Override
	public DataManager dataComponent() {
		// DoubleCheck builds the DataManager on the first call and returns that same instance on
		// every later call.
		return dataManagerProvider.get();
	}

	public static final class Builder {
		private ApplicationModule applicationModule;
		private NetworkModule networkModule;

		private Builder() {
		}

		public Builder applicationModule(ApplicationModule applicationModule) {
			this.applicationModule = Preconditions.checkNotNull(applicationModule);
			return this;
		}

		public Builder networkModule(NetworkModule networkModule) {
			this.networkModule = Preconditions.checkNotNull(networkModule);
			return this;
		}

		public ApplicationComponent build() {
			// A missing ApplicationModule fails here, while a missing NetworkModule is replaced by
			// a default one.
			if (applicationModule == null) {
				throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
			}
			if (networkModule == null) {
				networkModule = new NetworkModule();
			}
			return new DaggerApplicationComponent(this);
		}
	}
}
