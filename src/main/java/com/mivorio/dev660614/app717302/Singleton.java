package com.mivorio.dev660614.app717302;

public final class Singleton{
	/**
	 * The holder is initialized only on first access to INSTANCE, so the instance is created
	 * lazily and once, by class loading.
	 */
	static final class Holder{
		public static final Singleton INSTANCE = new Singleton();
	}

	private Singleton(){
		// private because nobody can instantiate from outside
		// should be only created here
	}
}
