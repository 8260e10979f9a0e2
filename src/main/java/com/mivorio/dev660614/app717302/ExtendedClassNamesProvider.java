/*
 * Adds no methods; it is a ClassNamesProvider under a second type name.
 */
package com.mivorio.dev660614.app717302;

public interface ExtendedClassNamesProvider extends ClassNamesProvider
{
}
