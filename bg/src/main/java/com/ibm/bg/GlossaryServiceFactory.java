package com.ibm.bg;

import com.ibm.bg.server.GlossaryServiceRemoteHome;

import javax.naming.InitialContext;

/**
 * Gives clients the glossary service as a remote EJB.
 */
public class GlossaryServiceFactory
{
	/**
	 * @return the service created by the EJB home at java:comp/env/ejb/GlossaryService.
	 */
	public GlossaryService getImplementation() throws Exception
	{
		// Each call looks up the home and creates a new service; lookup or create failures reach
		// the caller.
		return ((GlossaryServiceRemoteHome) new InitialContext().lookup("java:comp/env/ejb/GlossaryService")).create();
	}
}
