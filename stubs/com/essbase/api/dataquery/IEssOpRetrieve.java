// Stand-in for the Essbase Java API, which no registry here serves: see README.
package com.essbase.api.dataquery;

/** The retrieve operation of a cube view. */
public class IEssOpRetrieve {
}
