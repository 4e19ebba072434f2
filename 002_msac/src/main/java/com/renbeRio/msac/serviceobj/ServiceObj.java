/*
 * Carries the descriptive fields of one service: numeric ids for the service, genre and program,
 * plus name, type, MIME type and spId strings. The full constructor sets all seven fields at once.
 * Otherwise each field is set or read on its own, without validation.
 */
package com.renbeRio.msac.serviceobj;

public class ServiceObj  {

	public int serviceId = -1;  			//default value -1
	public String name = null;
	public String type = null;
	public int genreId = -1;				//default value -1
	public String mimeType = null;
	public int progId = -1;
	public String spId = null;
	
	
	// General constructors
	public ServiceObj(
			int serviceIdToSet,
			String nameToSet,
			String typeToSet,
			int genreIdToSet,
			String mimeTypeToSet,
			int progIdToSet,
			String spIdToSet){
		
		// Arguments are stored as given, so null strings and negative ids pass through unchanged.
		this.serviceId = serviceIdToSet;
		this.name = nameToSet;			
		this.type = typeToSet;						
		this.genreId = genreIdToSet;				
		this.mimeType = mimeTypeToSet;					
		this.progId = progIdToSet;					
		this.spId = spIdToSet;
	}

	
	/**
	 * Fields keep their declared initial values: -1 for the ints and null for the strings.
	 */
	public ServiceObj(){	
	}
	
	//mutators
	public void setServiceId(int serviceIdToSet){
		// Any int is accepted here, including -1, which is also the initial value.
		this.serviceId = serviceIdToSet;		
	}	

	public void setName(String nameToSet){
			this.name = nameToSet;		
	}
	
	public void setType(String typeToSet){
		this.type = typeToSet;		
	}	

	
	public void setGenreId(int genreIdToSet){
		this.genreId = genreIdToSet;		
	}
	
	
	public void setMimeType(String mimeTypeToSet){
		this.mimeType = mimeTypeToSet;		
	}
	
	
	public void setProgId(int progIdToSet){
		this.progId = progIdToSet;		
	}	

	
	public void setSpId(String spIdToSet){
		this.spId = spIdToSet;		
	}	

	
	//assign accessors
	public int getServiceId(){
		return(this.serviceId);		
	}	

	public String getName(){
		return(this.name);		
	}	

	public String getType(){
		return(this.type);		
	}	

	public int getGenreId(){
		return(this.genreId);		
	}

	public String getMimeType(){
		return(this.mimeType);		
	}

	public int getProgId(){
		return(this.progId);		
	}	
	
	public String getSpId(){
		return(this.spId);		
	}	
}
