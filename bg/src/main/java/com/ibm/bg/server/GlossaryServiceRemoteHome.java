/*
 * EJB home whose create method returns a remote glossary service reference, or throws
 * CreateException or RemoteException.
 */
package com.ibm.bg.server;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface GlossaryServiceRemoteHome extends EJBHome
{
	GlossaryServiceRemote create() throws RemoteException, CreateException;
}
