/*
 * Holds one CRC variant's polynomial, seed, top-bit mask and 256-entry lookup table, all filled in
 * by HdrCrc.
 */
package com.renbeRio.common.hdrcrc;

@SuppressWarnings("checkstyle:visibilitymodifier")
class HDR_CRCi_t {

  public static final int HDR_CRCi_TABLE_SIZE = 256;

  public int[] crcTable = null;

  public int poly = 0;

  public int seed  = 0;

  public int bitmask = 0;

  public HDR_CRCi_t() {
    crcTable = new int[HDR_CRCi_TABLE_SIZE];
  }
}
