package com.mivorio.dev660614.app717302;

/**
 * Helper methods for testing for bit flags. 
 */
public final class BitFlags {
	/*
	 * Tests if bit 0x8 is set in the value.
	 */
	public static boolean hasFlag(int value) {
		// Only bit 0x8 counts: 12 (binary 1100) gives true, 7 (binary 0111) gives false.
		return (value & 8) != 0;
	}
}
