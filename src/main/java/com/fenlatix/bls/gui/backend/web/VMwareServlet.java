/*
 * Serves web requests by running a Perl script from /usr/lib/cgi-bin, named by the "what"
 * parameter, and writing its output or error text into the response as HTML. doPost forwards to
 * doGet, which reads the parameter, opens the response writer and hands both to processHomePage.
 */
package com.fenlatix.bls.gui.backend.web;

import com.fenlatix.bls.gui.util.FilesUtil;
import com.fenlatix.bls.gui.util.Util;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * VMware card: runs the Perl CGI script named by the request and prints its output.
 */
public class VMwareServlet extends HttpServlet{

	/**
	 * Process
	 * 
	 * @param out
	 * @param request
	 * @param what
	 * 
	 * @throws Exception
	 */
	public void processHomePage(PrintWriter out,HttpServletRequest request,String what) throws Exception{
		 
			String[] command={"/usr/bin/perl",
					"/usr/lib/cgi-bin/"+what.trim()};
			// The script path is built by joining the folder and the trimmed parameter, so the
			// folder check runs on the joined path; when FilesUtil.isInFolder rejects it, an error
			// line is written and nothing runs.
			if(!FilesUtil.isInFolder(command[1], "/usr/lib/cgi-bin")){
				out.println("<b>error:</b><br>not a script of /usr/lib/cgi-bin");
				return;
			}
			
			String[] result=Util.executeNativeCommand(command, false, null, null);
			
			System.out.println(result);
			System.out.println(result.length);
			System.out.println(result[0]);
			System.out.println(result[1]);
			System.out.println(result[2]);
			
			// The third element of the returned array is read as error output: any non-empty text
			// there is written instead of the normal output in the second element.
			if(result[2].length()>0){
				out.println("<b>error:</b><br>"+result[2]);
			}else{
				out.println(result[1]);
			}
		
	}
	/**
	 * @see HttpServlet#doPost(HttpServletRequest, HttpServletResponse)
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doGet(request,response);
	}
	
	/**
	 * @see HttpServlet#doGet(HttpServletRequest, HttpServletResponse)
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String what="";
		try{
			what = request.getParameter("what");
		}catch (Exception e) {}
		try{
			PrintWriter out = new PrintWriter(response.getOutputStream());
			response.setContentType("text/html");
			if(what==null) what="";
			
			//Page
			processHomePage(out, request,what);
	
			out.close();	
		} catch (Exception e) {}
	}
	
}
