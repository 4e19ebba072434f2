/*
 * Represents an XHDR entry as a MIME type number plus a list of id/length/value parameters, with
 * three control flags and a lot id. Two encodings share outArr. setBuffer writes the mime type and
 * only the highest-priority control flag, and every field setter calls it. setBufferFromParameterQ
 * writes the mime type and every queued parameter. parseBufferToParameterQ reads a buffer into the
 * queue and flags but leaves outArr alone, so callers must call setBufferFromParameterQ
 * afterwards, and any later field setter replaces that result.
 */
package com.renbeRio.common.id3obj;

import com.renbeRio.common.javautil.JavaUtil;
import com.renbeRio.common.utils.ConvertFromByte;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class Id3Xhdr {

    static Logger logger = Logger.getLogger("PsdGen");

    /**
     * -1 marks an unset type; setBufferFromParameterQ then produces no output.
     */
    private int mimeType = -1;
    private boolean trigger = false;
    private boolean blankScreen = false;
    private boolean flushMemory = false;
    private int lotId = -1;
    private byte outArr[] = null;
    /**
     * 50 is only the initial capacity; parsing appends to existing entries without clearing them
     * first.
     */
    private ArrayList<Parameter> ParameterQ = new ArrayList<Parameter>(50);

    public Id3Xhdr(int mimeType, boolean trigger, boolean blankScreen, boolean flushMemory, int lotId) {
	this.mimeType = mimeType;
	this.trigger = trigger;
	this.blankScreen = blankScreen;
	this.flushMemory = flushMemory;
	this.lotId = lotId;
	setBuffer();
    }

    public void parseBufferToParameterQ(byte[] xhdrBuff) {
	try {

	    // Buffers shorter than six bytes, the mime type plus one id and length pair, are ignored
	    // and leave all state unchanged.
	    if (xhdrBuff != null && xhdrBuff.length >= 6) {
		Parameter p;
		mimeType = ConvertFromByte.toInt(xhdrBuff, 0);

		// buffSize counts unconsumed bytes plus the four mime bytes, so buffSize >= 6 means an id
		// and length pair remains. Example: for a 10-byte buffer, an entry with 2 values takes it
		// to 6, and a trailing length-0 entry takes it to 4, ending the loop.
		int buffSize = xhdrBuff.length;
		int parameterIdPos = 4;
		int lengthPos = 5;
		int valuePos = 6;
		byte parameterId = 0;
		byte length = 0;
		boolean errorFound = false;
		int multipleCount = 0;

		// Only for this one mime type are ids 0, 1 and 2 read as trigger, blank screen and flush
		// memory; every other type treats all entries as generic parameters.
		if (mimeType == -1102351050) {
		    logger.debug("mimeType " + mimeType);
		    while (buffSize >= 6 && !errorFound) {
			p = new Parameter();
			parameterId = xhdrBuff[parameterIdPos];
			length = xhdrBuff[lengthPos];
			p.setParameterId(parameterId);
			p.setLength(length);
			if (parameterId == 1 && length == 0) { // blank screen
			    logger.debug("blank screen");
			    blankScreen = true;
			    multipleCount++;
			    buffSize -= 2;
			    ParameterQ.add(p);
			    parameterIdPos += 2;
			    lengthPos += 2;
			    valuePos += 2;
			} else if (parameterId == 2 && length == 0) { // flush
			    // memory
			    logger.debug("flush Memory");
			    flushMemory = true;
			    multipleCount++;
			    buffSize -= 2;
			    ParameterQ.add(p);
			    parameterIdPos += 2;
			    lengthPos += 2;
			    valuePos += 2;
			} else if (parameterId == 0 && length == 2) { // trigger
			    // A trigger needs its id, length and two value bytes, so fewer than four remaining
			    // bytes stops parsing without setting the flag.
			    if (buffSize >= 8) {
				lotId = ConvertFromByte.toShort(xhdrBuff, valuePos);
				trigger = true;
				multipleCount++;
				p.setValues(xhdrBuff, parameterIdPos + 2, 2);
				buffSize -= 4;
				ParameterQ.add(p);
				parameterIdPos += 4;
				lengthPos += 4;
				valuePos += 4;
				logger.debug("trigger w/lotId " + lotId);
			    } else {
				buffSize = 0; // exit while loop
			    }

			} else if (parameterId == 0 || parameterId == 1 || parameterId == 2) {
			    buffSize = 0; // exit while loop
			    logger.error("trigger, flushMemory or blankScreen with bad length");
			} else if (buffSize >= 6 + (xhdrBuff[lengthPos] & 0xFF)) {
			    buffSize -= (2 + (xhdrBuff[lengthPos] & 0xFF));
			    p.setValues(xhdrBuff, parameterIdPos + 2, xhdrBuff[lengthPos] & 0xFF);
			    ParameterQ.add(p);
			    // lengthPos is advanced last because the two lines above still read the current
			    // entry's length through it.
			    parameterIdPos += 2 + (xhdrBuff[lengthPos] & 0xFF);
			    valuePos += 2 + (xhdrBuff[lengthPos] & 0xFF);
			    lengthPos += 2 + (xhdrBuff[lengthPos] & 0xFF);
			} else {
			    errorFound = true;
			    buffSize = 0; // exit while loop
			}
		    }

		    // At most one control parameter is allowed; if more than one appears, the whole queue
		    // is dropped and all three flags are cleared.
		    if (multipleCount > 1) {
			ParameterQ.clear();
			trigger = false;
			flushMemory = false;
			blankScreen = false;
			logger.error("Multiple trigger, flushMemory or blankScreen, not allowed");
		    }
		} else {
		    while (buffSize >= 6 && !errorFound) {
			p = new Parameter();
			parameterId = xhdrBuff[parameterIdPos];
			length = xhdrBuff[lengthPos];
			p.setParameterId(parameterId);
			p.setLength(length);
			if (buffSize >= 6 + (xhdrBuff[lengthPos] & 0xFF)) {
			    buffSize -= (2 + (xhdrBuff[lengthPos] & 0xFF));
			    p.setValues(xhdrBuff, parameterIdPos + 2, xhdrBuff[lengthPos] & 0xFF);
			    ParameterQ.add(p);
			    parameterIdPos += 2 + (xhdrBuff[lengthPos] & 0xFF);
			    valuePos += 2 + (xhdrBuff[lengthPos] & 0xFF);
			    lengthPos += 2 + (xhdrBuff[lengthPos] & 0xFF);
			} else {
			    errorFound = true;
			    buffSize = 0; // exit while loop
			}
		    }
		}
	    }

	} catch (Exception e) {
	    logger.error("Exception ");
	    logger.error(JavaUtil.getExPrintStackTrace(e, 10));
	}
    }

    /**
     * Sizes the output as 4 mime bytes plus, for each parameter, 2 bytes and its values: one
     * parameter with 2 values gives 4 + 2 + 2 = 8. It then writes the mime type low byte first,
     * followed by each id, length and values.
     */
    public void setBufferFromParameterQ() {
	int size = 0;

	if (mimeType != -1) {
	    size += 4;
	    Parameter p;
	    for (int i = 0; i < ParameterQ.size(); i++) {
		p = ParameterQ.get(i);

		if (p.getValues() != null) {
		    size += (2 + p.getValues().length);
		} else {
		    size += 2;
		}
	    }

	    logger.debug("size --> " + size);
	    outArr = new byte[size];
	    outArr[0] = (byte) (this.mimeType & 0xFF);
	    outArr[1] = (byte) ((this.mimeType >> 8) & 0xFF);
	    outArr[2] = (byte) ((this.mimeType >> 16) & 0xFF);
	    outArr[3] = (byte) ((this.mimeType >> 24) & 0xFF);

	    int currPos = 4;
	    if (ParameterQ.size() > 0) {
		for (int i = 0; i < ParameterQ.size(); i++) {
		    p = ParameterQ.get(i);
		    // The length byte written is the stored one, not the value array's length, so the two
		    // must agree for the output to parse back.
		    outArr[currPos++] = p.getParameterId();
		    outArr[currPos++] = p.getLength();
		    if (p.getValues() != null) {
			try {
			    System.arraycopy(p.getValues(), 0, outArr, currPos, p.getValues().length);
			    currPos += p.getValues().length;
			} catch (Exception e) {
			    logger.error("Error arraycopy " + e.getMessage());
			    logger.error(JavaUtil.getExPrintStackTrace(e, 10));
			    outArr = null;
			}
		    }
		}
	    }
	} else {
	    outArr = null;
	}
    }

    /**
     * Encodes at most one control parameter: blank screen beats trigger, and trigger beats flush
     * memory. With no flag set, outArr becomes null.
     */
    public void setBuffer() {

	if (blankScreen) {
	    outArr = new byte[6];
	    outArr[0] = (byte) (this.mimeType & 0xFF);
	    outArr[1] = (byte) ((this.mimeType >> 8) & 0xFF);
	    outArr[2] = (byte) ((this.mimeType >> 16) & 0xFF);
	    outArr[3] = (byte) ((this.mimeType >> 24) & 0xFF);
	    outArr[4] = (byte) 0x01;
	    outArr[5] = (byte) 0x00;
	} else if (trigger) {
	    outArr = new byte[8];
	    outArr[0] = (byte) (this.mimeType & 0xFF);
	    outArr[1] = (byte) ((this.mimeType >> 8) & 0xFF);
	    outArr[2] = (byte) ((this.mimeType >> 16) & 0xFF);
	    outArr[3] = (byte) ((this.mimeType >> 24) & 0xFF);
	    outArr[4] = (byte) 0x00;
	    outArr[5] = (byte) 0x02;
	    // Only the low 16 bits of lotId are written, low byte first.
	    outArr[6] = (byte) (this.lotId & 0xFF);
	    outArr[7] = (byte) ((this.lotId >> 8) & 0xFF);
	} else if (flushMemory) {
	    outArr = new byte[6];
	    outArr[0] = (byte) (this.mimeType & 0xFF);
	    outArr[1] = (byte) ((this.mimeType >> 8) & 0xFF);
	    outArr[2] = (byte) ((this.mimeType >> 16) & 0xFF);
	    outArr[3] = (byte) ((this.mimeType >> 24) & 0xFF);
	    outArr[4] = (byte) 0x02;
	    outArr[5] = (byte) 0x00;
	} else {
	    outArr = null;
	}
    }

    public Id3Xhdr() {
    }

    /**
     * Runs setBuffer through the main constructor, then adds the source's Parameter objects by
     * reference and takes over its outArr, replacing the one just built.
     */
    Id3Xhdr(Id3Xhdr xhdr) {
	this(xhdr.mimeType, xhdr.trigger, xhdr.blankScreen, xhdr.flushMemory, xhdr.lotId);
	this.ParameterQ.addAll(xhdr.ParameterQ);
	this.outArr = xhdr.outArr;
    }

    public int getMimeType() {
	return mimeType;
    }

    public boolean getTrigger() {
	return trigger;
    }

    public boolean getBlankScreen() {
	return blankScreen;
    }

    public boolean getFlushMemory() {
	return flushMemory;
    }

    public int getLotId() {
	return lotId;
    }

    public byte[] getOutArr() {
	return outArr;
    }

    public void setMimeType(int mimeType) {
	this.mimeType = mimeType;
	setBuffer();
    }

    public void setTrigger(boolean trigger) {
	this.trigger = trigger;
	setBuffer();
    }

    public void setBlankScreen(boolean blankScreen) {
	this.blankScreen = blankScreen;
	setBuffer();
    }

    public void setFlushMemory(boolean flushMemory) {
	this.flushMemory = flushMemory;
	setBuffer();
    }

    public void setLotId(int lotId) {
	this.lotId = lotId;
	setBuffer();
    }

    /**
     * values stays null for blank-screen and flush-memory entries but is an empty array for
     * generic zero-length entries; setBufferFromParameterQ counts both as two bytes.
     */
    class Parameter {
	byte parameterId = 0;
	byte length = 0;
	byte[] values = null;

	byte getParameterId() {
	    return parameterId;
	}

	void setParameterId(byte parameterId) {
	    this.parameterId = parameterId;
	}

	byte getLength() {
	    return length;
	}

	void setLength(byte length) {
	    this.length = length;
	}

	byte[] getValues() {
	    return this.values;
	}

	/**
	 * A null source leaves values unchanged and a negative length gives an empty array. A copy
	 * that runs past the source is ignored, leaving a zero-filled array.
	 */
	void setValues(byte[] valuesIn, int start, int length) {
	    if (valuesIn == null)
		return;

	    this.values = new byte[Math.max(length, 0)];
	    if (length > 0) {
		try {
		    System.arraycopy(valuesIn, start, this.values, 0, length);
		}
		catch (Exception e) {
		}
	    }
	}
    }

}
