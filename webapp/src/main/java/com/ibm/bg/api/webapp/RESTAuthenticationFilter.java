/*
 * Runs for every request path and records the caller's principal, converted by SecurityHelper, as
 * the current ISUser before passing the request down the chain. Code further along the chain can
 * then read that user. The current user is cleared when the container takes the filter out of
 * service.
 */
package com.ibm.bg.api.webapp;

import com.ascential.asb.util.security.SecurityHelper;
import com.ibm.is.user.ISUser;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.annotation.WebFilter;
import javax.servlet.http.HttpServletRequest;

@WebFilter("/*")
public class RESTAuthenticationFilter implements Filter {
	public static final String IBM_COPYRIGHT =
			"Licensed Materials – Property of IBM " +
					"© Copyright IBM Corp. 2011 " +
			"All Rights Reserved.";
	@Override
	public void destroy() {
		ISUser.clearCurrentUser();
	}

	@Override
	public void doFilter(ServletRequest servletRequest, ServletResponse response, FilterChain chain) 
			throws IOException, ServletException 
	{
		// The cast assumes an HTTP container; a non-HTTP request fails here with a
		// ClassCastException.
		HttpServletRequest request = (HttpServletRequest)servletRequest;
		// This is set before chain.doFilter so that the servlet and everything it calls see this
		// user.
		ISUser.setCurrentUser(SecurityHelper.getASBPrincipal(request.getUserPrincipal()));
		chain.doFilter(servletRequest, response);
	}

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
	}
}
