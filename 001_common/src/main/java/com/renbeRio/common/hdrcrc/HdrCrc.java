/*
 * Computes table-driven CRC-8, CRC-16 and two 32-bit CRC variants over a byte array. The first
 * constructor call fills four static HDR_CRCi_t structures, one per variant, with a polynomial,
 * seed, top-bit mask and 256-entry table. Later constructions find HDR_CRCi_crc8 already set and
 * return at once. crc_calc picks a structure by the requested type, starts from its seed and folds
 * in one byte per step through a table lookup. The 8- and 16-bit registers live in the top bits of
 * an int, so the same byte step serves every width.
 */
package com.renbeRio.common.hdrcrc;

public class HdrCrc {

  public static final long serialVersionUID = 42L;

  private static final int HDR_CRCi_TABLE_SIZE = 256;

  private static final int HDR_CRCi_POLY8 = 0x31;

  private static final int HDR_CRCi_SEED8 = 0xFF000000;

  private static final int HDR_CRCi_CRC8_BITMASK = 0x80;

  private static final int HDR_CRCi_POLY16 = 0x1021;

  private static final int HDR_CRCi_SEED16 = 0xFFFF0000;

  private static final int HDR_CRCi_CRC16_BITMASK = 0x8000;

  private static final int HDR_CRCi_POLY32 = 0x04C11DB7;

  private static final int HDR_CRCi_POLY32_OLD = 0x04C11DD7;

  private static final int HDR_CRCi_SEED32 = 0xFFFFFFFF;

  private static final int HDR_CRCi_CRC32_BITMASK = 0x80000000;

  /**
   * List of CRC Types
   */

  public static final int HDR_CRC_8 = 8;

  public static final int HDR_CRC_16 = 16;

  public static final int HDR_CRC_32 = 32;

  public static final int HDR_CRC_32_OLD = 33;

  private static final long U32 = 0x100000000L;

  private static HDR_CRCi_t HDR_CRCi_crc8 = null;

  private static HDR_CRCi_t HDR_CRCi_crc16 = null;

  private static HDR_CRCi_t HDR_CRCi_crc32 = null;

  private static HDR_CRCi_t HDR_CRCi_crc32_old = null;

  public HdrCrc() {
    // Locking on the class makes the null check and the table building one step, so concurrent
    // first constructions build the tables once; the early return releases the lock.
    synchronized (HdrCrc.class) {

    // initialization code,
    // build all the tables, all 4 of them, only once
    if (HDR_CRCi_crc8 != null) {
      return;
    }
    int tmp = 0;
    String errMsgBuf = new String();
    short j;
    short i;
    int r;
    long t64;
    long r64;

    HDR_CRCi_crc8 = new HDR_CRCi_t();
    HDR_CRCi_crc16 = new HDR_CRCi_t();
    HDR_CRCi_crc32 = new HDR_CRCi_t();
    HDR_CRCi_crc32_old = new HDR_CRCi_t();

    // first crc8
    short nbits = 8;
    HDR_CRCi_crc8.poly = HDR_CRCi_POLY8;
    HDR_CRCi_crc8.seed  = HDR_CRCi_SEED8;
    HDR_CRCi_crc8.bitmask =  HDR_CRCi_CRC8_BITMASK;
    for (j = 0; j < HDR_CRCi_TABLE_SIZE; j++) {
      HDR_CRCi_crc8.crcTable[j] = 0;
      // Eight shifts of r starting at j test j's bits from bit 7 down. r is never masked, so bits
      // above 7 are lost only by the shift into the top byte below. Example j = 1: seven shifts
      // give 0x80, the eighth gives 0x100 ^ 0x31 = 0x131, stored as 0x31000000.
      r = j;
      for (i = 0; i < nbits; i++) {
        if ((r & HDR_CRCi_crc8.bitmask) > 0) {
          r = (r << 1) ^ HDR_CRCi_crc8.poly;
        } else {
          r <<= 1;
        }
      }
      HDR_CRCi_crc8.crcTable[j] = r << 24;
    }

    // then crc16
    nbits = 16;
    HDR_CRCi_crc16.poly = HDR_CRCi_POLY16;
    HDR_CRCi_crc16.seed  = HDR_CRCi_SEED16;
    HDR_CRCi_crc16.bitmask =  HDR_CRCi_CRC16_BITMASK;
    for (j = 0; j < HDR_CRCi_TABLE_SIZE; j++) {
      HDR_CRCi_crc16.crcTable[j] = 0;
      // The first eight of the sixteen shifts cannot reach bit 15 for j below 256. Example j = 1
      // ends at 0x11021 and is stored as 0x10210000, its low 16 bits moved to the top half.
      r = j;
      for (i = 0; i < nbits; i++) {
        tmp = r & HDR_CRCi_crc16.bitmask;
        if (tmp != 0) {
          r = (r << 1) ^ HDR_CRCi_crc16.poly;
        } else {
          r <<= 1;
        }
      }
      HDR_CRCi_crc16.crcTable[j] = r << 16;
    }

    // then crc32
    nbits = 32;
    HDR_CRCi_crc32.poly = HDR_CRCi_POLY32;
    HDR_CRCi_crc32.seed  = HDR_CRCi_SEED32;
    HDR_CRCi_crc32.bitmask =  HDR_CRCi_CRC32_BITMASK;
    for (j = 0; j < HDR_CRCi_TABLE_SIZE; j++) {
      HDR_CRCi_crc32.crcTable[j] = 0;
      r64 = j;
      for (i = 0; i < nbits; i++) {
        // The int mask 0x80000000 is negative and widens to 0xFFFFFFFF80000000L. Because r64 is
        // masked to 32 bits after each step, the AND can only leave bit 31, giving 0x80000000L or
        // 0.
        t64 = r64 & HDR_CRCi_crc32.bitmask;
        if (t64 > 0) {
          r64 <<= 1;
          r64 &= 0x00000000FFFFFFFFL;
          r64 ^= HDR_CRCi_crc32.poly;
          r64 &= 0x00000000FFFFFFFFL;
        } else {
          r64 <<= 1;
          r64 &= 0x00000000FFFFFFFFL;
        }
      }
      HDR_CRCi_crc32.crcTable[j] = (int) r64;
    }

    // buggie crc, use this for old messages only.
    nbits = 32;
    HDR_CRCi_crc32_old.poly = HDR_CRCi_POLY32_OLD;
    HDR_CRCi_crc32_old.seed  = HDR_CRCi_SEED32;
    HDR_CRCi_crc32_old.bitmask =  HDR_CRCi_CRC32_BITMASK;
    for (j = 0; j < HDR_CRCi_TABLE_SIZE; j++) {
      HDR_CRCi_crc32_old.crcTable[j] = 0;
      r64 = j;
      for (i = 0; i < nbits; i++) {
        t64 = r64 & HDR_CRCi_crc32_old.bitmask;
        if (t64 > 0) {
          r64 <<= 1;
          r64 &= 0x00000000FFFFFFFFL;
          r64 ^= HDR_CRCi_crc32_old.poly;
          r64 &= 0x00000000FFFFFFFFL;
        } else {
          r64 <<= 1;
          r64 &= 0x00000000FFFFFFFFL;
        }
      }
      HDR_CRCi_crc32_old.crcTable[j] = (int) r64;
    }

    // end low level initialization code
    }
  }

  public int crc_calc(int crcLen, byte[] data, int dataLength) {
    int r = 0;
    int i = 0;
    int idx = 0;
    long r64 = 0;
    long t64 = 0;
    switch (crcLen) {
      case HDR_CRC_8:
        r = HDR_CRCi_crc8.seed ;
        for (i = 0; i < dataLength; i++) {
          // do the crc calc
          idx = (r >> 24) ^ (data[i]);
          idx = idx & 0xFF;
          // The left shift drops the top byte just consumed into idx. Table entries fill only the
          // top byte, so the CRC-8 result sits in bits 24-31. With dataLength 0 the seed comes
          // back unchanged.
          r = (r << 8) ^ HDR_CRCi_crc8.crcTable[idx];
        } // end for...
        break;

      case HDR_CRC_16:
        r = HDR_CRCi_crc16.seed ;
        for (i = 0; i < dataLength; i++) {
          // do the crc calc
          idx = (r >> 24) ^ (data[i]);

          idx = idx & 0xFF;
          r = (r << 8) ^ HDR_CRCi_crc16.crcTable[idx];
        } // end for...
        break;

      case HDR_CRC_32:
        // Both 32-bit structures hold HDR_CRCi_SEED32, so this seed matches HDR_CRCi_crc32.seed.
        // As an int it is -1 and widens to all 64 bits set, which the masks in the loop cut back
        // to 32.
        r64 = HDR_CRCi_crc32_old.seed;

        for (i = 0; i < dataLength; i++) {
          // do the crc calc
          t64 = r64 >> 24;
          t64 = t64 ^ (data[i]);
          t64 = t64 & 0xFF;
          idx = (int) t64;
          r64 <<= 8;
          r64 &= 0x00000000FFFFFFFFL;
          r64 ^= HDR_CRCi_crc32.crcTable[idx];
          r64 &= 0x00000000FFFFFFFFL;
        } // end for...
        r = (int) r64;
        break;

      case HDR_CRC_32_OLD:
        r64 = HDR_CRCi_crc32_old.seed;
        for (i = 0; i < dataLength; i++) {
          // do the crc calc
          t64 = r64 >> 24;
          t64 = t64 ^ (data[i]);
          t64 = t64 & 0xFF;
          idx = (int) t64;
          r64 <<= 8;
          r64 &= 0x00000000FFFFFFFFL;
          r64 ^= HDR_CRCi_crc32_old.crcTable[idx];
          r64 &= 0x00000000FFFFFFFFL;

        } // end for..
        r = (int) r64;
        break;

      // Any crcLen other than the four type constants returns -1 without reading data.
      default:
        // unsupported crc length
        return (-1);
    }

    return (r);
  }
}
