// Stand-in for the platform's ISUser, which cannot be had.
package com.ibm.is.user;

import java.security.Principal;

public class ISUser
{
	private static final ThreadLocal<Principal> CURRENT = new ThreadLocal<>();

	public static void setCurrentUser(Principal principal)
	{
		CURRENT.set(principal);
	}

	public static void clearCurrentUser()
	{
		CURRENT.remove();
	}
}
