package com.renbeRio.common.hdrhdcproxy;

import org.apache.log4j.Logger;

/**
 * This class is used to process Host Data Connectivity (HDC) messages between
 * a server and a Connected Services Center (CSC) client.
 */
public class HdrHdcProxy {
    
    static {
        // Load the 64-bit native library on amd64, the 32-bit one otherwise
        if ((System.getProperty("os.arch")).contains("amd64")) {
            // Library names are platform-neutral; a missing library fails class initialization, so
            // no instance of this class can then be created.
            System.loadLibrary("HdrHdcProxy64");
        } else {
            System.loadLibrary("HdrHdcProxy");
        }
    }
    
    /**
     * The stack is chosen once here; the field is private with no setter, so every handleCommand
     * call on this instance uses the same stack.
     */
    public HdrHdcProxy(boolean dlmx_enable) {
        dlmxEnable = dlmx_enable;
    }
    
    /**
     * With no argument, the DLM stack is selected.
     */
    public HdrHdcProxy(){
    	dlmxEnable = true;
    }
    
    /* Flag to set the Protocol stack, DLM or CL/HDP.
     * True -- DLM Protocol stack
     * False -- CL/HDP Protocol stack
     */
    private boolean dlmxEnable;
    
    /**
     * Must be invoked during system initialization and before any methods are
     * called on different instances of HdrHdcProxy. This method creates a
     * reference in JNI to logger initialized by the application.
     * 
     * @param log A reference to the log4j Logger object.
     */
    public static native void hdrLogInit(Logger log);
    
    /**
     * Gets the maximum message size that the Proxy can handle.
     * @return maximum message size supported by Proxy.
     */
    public static native int getMaxMsgSize();
    /**
     * Processes the HDC message and returns the response from a server.
     *  
     * @param message A HDC message from CSC client
     * @return A HDC Response from server
     */
    public byte [] handleCommand(byte [] message){
        // True sends the message through the DLM stack, false through the CL/HDP stack.
        if(dlmxEnable){
            return handleDlmxCommand(message);
        }else {
            return handleDirectCommand(message);
        }
    }
    
    /**
     * Processes the HDC message using the DLM Protocol stack and returns the 
     * response from a server.
     *  
     * @param message A HDC message from CSC client
     * @return A HDC Response from server
     */
    private native byte [] handleDlmxCommand(byte [] message);
    
    /**
     * Processes the HDC message using the CL/HDP protocol stack and returns the
     * response from a server.
     *  
     * @param message A HDC message from CSC client
     * @return A HDC Response from server
     */
    private native byte [] handleDirectCommand(byte [] message);
    }
