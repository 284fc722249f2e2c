// Stand-in for the platform's ISUser, which cannot be had.
package com.ibm.is.user;

import java.security.Principal;

public class ISUser
{
	public static void setCurrentUser(Principal principal) {}

	public static void clearCurrentUser() {}
}
