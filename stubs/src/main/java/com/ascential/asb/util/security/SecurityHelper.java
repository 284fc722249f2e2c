// Stand-in for the platform's SecurityHelper, which cannot be had.
package com.ascential.asb.util.security;

import java.security.Principal;

public class SecurityHelper
{
	public static Principal getASBPrincipal(Principal principal)
	{
		return principal;
	}
}
