/*
 * Deploys a process definition in one of two ways: it posts the definition over HTTP to another
 * server, or it hands it to the local ProcessService to replace an existing process.
 */
package com.brivavia.uflo.designer.deploy;

import com.brivavia.uflo.service.ProcessService;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.IOUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service("uflo.designer.deployService")
public class DeployService {
	@Autowired
	@Qualifier("uflo.processService")
	private ProcessService processService;
	
	/**
	 * Posts the process file to the server's deploy URL and returns its answer.
	 */
	public String remoteDeploy(InputStream inputStream,String serverUrl) throws Exception{
		// The stream is copied into the request body byte for byte; the UTF-8 in the header only
		// declares the encoding. The caller's input stream is not closed here.
		HttpURLConnection connection=(HttpURLConnection)new URL(serverUrl).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "text/xml;charset=UTF-8");
		OutputStream out=connection.getOutputStream();
		try{
			IOUtils.copy(inputStream, out);
		}finally{
			out.close();
		}
		// An HTTP error status makes getInputStream throw IOException, so the caller gets an
		// exception rather than the error body.
		InputStream in=connection.getInputStream();
		try{
			return IOUtils.toString(in, "UTF-8");
		}finally{
			in.close();
		}
	}
	
	/**
	 * Replaces the definition of the deployed process of that id.
	 */
	public void nativeDeploy(InputStream inputStream,long processId) throws Exception{
		processService.updateProcess(processId, inputStream);
	}
}
