package com.ibm.bg.api.webapp;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import com.ibm.bg.*;

import java.rmi.RemoteException;

import javax.servlet.*;
import javax.servlet.http.*;

import org.junit.Test;
import org.mockito.ArgumentCaptor;

/**
 * Drives RESTServlet with deep-stubbed requests for /g/glossaries?names=W and checks the bytes it
 * writes. A GET with or without the useEJB header must return what the POST returned, and a
 * RemoteException from the factory's service must surface as ServletException.
 */
public class RESTServletTest
{
	@Test
	public void answersWithAndWithoutTheEJBHeader() throws Exception
	{
		// W has no terms, so the XML returned by the import equals the later export of W.
		byte[] posted = call("POST", null, "<glossaries><glossary name=\"W\"/></glossaries>".getBytes());
		assertArrayEquals(posted, call("GET", null, null));
		assertArrayEquals(posted, call("GET", "1", null));
		try (var factories = mockConstructionWithAnswer(GlossaryServiceFactory.class,
				getImplementation -> mock(GlossaryService.class, invokeREST -> { throw new RemoteException(); })))
		{
			assertThrows(ServletException.class, () -> call("PUT", "1", null));
		}
	}

	private static byte[] call(String method, String useEJB, byte[] body) throws Exception
	{
		HttpServletRequest request = mock(HttpServletRequest.class, RETURNS_DEEP_STUBS);
		HttpServletResponse response = mock(HttpServletResponse.class, RETURNS_DEEP_STUBS);
		when(request.getMethod()).thenReturn(method);
		when(request.getHeader("useEJB")).thenReturn(useEJB);
		when(request.getRequestURI()).thenReturn("/g/glossaries");
		when(request.getQueryString()).thenReturn("names=W");
		when(request.getInputStream().readAllBytes()).thenReturn(body);
		// Any read(byte[]) on the body stream reports end of stream at once.
		when(request.getInputStream().read(any())).thenReturn(-1);
		new RESTServlet().service(request, response);
		ArgumentCaptor<byte[]> written = ArgumentCaptor.forClass(byte[].class);
		// Fails unless write was called exactly once, then returns the bytes it received.
		verify(response.getOutputStream()).write(written.capture());
		return written.getValue();
	}
}
