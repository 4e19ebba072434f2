/*
 * Holds a data service name and a unique tag, set by the two-argument constructor or the setters
 * and read by the getters; the no-argument constructor leaves both null.
 */
package com.renbeRio.msac.jtApp;

class dataTag 	{ 
	String dataServiceName; 	 
	String uniqueTag;
	
	public dataTag()	{
		dataServiceName = null;
		uniqueTag = null;
	}
	
	public dataTag(String dataServiceName,String uniqueTag)	{
		this.dataServiceName = dataServiceName;
		this.uniqueTag = uniqueTag;
	}
	
	void setDataServiceName(String dataServiceName) {
		this.dataServiceName = dataServiceName;
	}
	void setUniqueTag(String uniqueTag) {
		this.uniqueTag = uniqueTag;
	}	
	
	String getDataServiceName() {
		return dataServiceName;
	}
	String getUniqueTag() {
		return uniqueTag;
	}	
}
