// Stand-in for the workflow engine, which no registry serves: plain, called members only.
package com.brivavia.uflo.utils;

import com.brivavia.uflo.env.Environment;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/** The sign-in stand-in: the login user is the "loginUser" parameter of the current request, else none. */
public class EnvironmentUtils {
	public static Environment getEnvironment() {
		return () -> {
			ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
			return attributes == null ? null : attributes.getRequest().getParameter("loginUser");
		};
	}
}
