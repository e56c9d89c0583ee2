/*
 * Serves a web control page for a VirtualBox machine named "windows" and for the disc images under
 * /opt/images. doGet reads the "what" parameter and routes it: selectdvd lists the images,
 * connectdvd attaches one as the DVD drive, remove deletes one and download streams one. Any other
 * value goes to processHomePage, which maps power words to VBoxManage commands. Each command runs
 * through runCommand, which turns the native output into a string or an HTML error. Image names
 * travel encoded in the links built by processSelectDrivePage and are decoded again by the
 * handlers.
 */
package com.fenlatix.bls.gui.backend.web;

import com.fenlatix.bls.gui.util.FilesUtil;
import com.fenlatix.bls.gui.util.Util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Virtualbox card
 */
public class VirtualboxServlet extends HttpServlet{

	
	/**
	 * Runs a native command and returns its output, or the error output as HTML.
	 * 
	 * @param runcommand
	 * @return
	 * @throws Exception
	 */
	public static String runCommand(String[] runcommand) throws Exception{
		
		
		// Uses the same three-slot layout as the result of Util.executeNativeCommand: slot 1 holds
		// normal output and slot 2 error output, and non-empty error text is returned in place of
		// the output.
		String[] result=new String[3];
		try {
			result = Util.executeNativeCommand(runcommand, false, null, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if(result[2].length()>0){
			return "<b>error:</b><br>"+result[2];
		}else{
			return result[1];
		}
	}
	/**
	 * Process
	 * 
	 * VBoxManage startvm windows --type headless
	 * VBoxManage controlvm windows poweroff
	 * VBoxManage controlvm windows savestate
	 * 
	 * @param out
	 * @param request
	 * @param what
	 * 
	 * @throws Exception
	 */
	public void processHomePage(PrintWriter out,HttpServletRequest request,String what) throws Exception{
		 
		
		
		// Each recognised word runs one fixed VBoxManage command. The checks are separate ifs, but
		// the words all differ, so at most one matches, and an unknown word writes nothing.
		if(what.equals("poweron")){			
			String[] command={"/usr/bin/VBoxManage","startvm","windows","--type","headless"};
			out.println(runCommand(command));
		}
		if(what.equals("poweroff")){				
			String[] command={"/usr/bin/VBoxManage","controlvm","windows","poweroff"};
			out.println(runCommand(command));
		}
		if(what.equals("suspend")){						
			String[] command={"/usr/bin/VBoxManage","controlvm","windows","savestate"};
			out.println(runCommand(command));
		}
		if(what.equals("pause")){						
			String[] command={"/usr/bin/VBoxManage","controlvm","windows","pause"};
			out.println(runCommand(command));
		}
		if(what.equals("continue")){						
			String[] command={"/usr/bin/VBoxManage","controlvm","windows","resume"};
			out.println(runCommand(command));
		}
		if(what.equals("reset")){						
			String[] command={"/usr/bin/VBoxManage","controlvm","windows","reset"};
			out.println(runCommand(command));
		}
		if(what.equals("tools")){
			
			
			
			// Attaches the guest additions ISO as a DVD drive on port 1, device 0 of the IDE
			// controller, the same slot that processConnectDrivePage uses for images.
			String[] command={"VBoxManage",
					"storageattach",
					"windows",
					"--storagectl",
					"IDE Controller",
					"--port",
					"1",
					"--device",
					"0",
					"--type",
					"dvddrive",
					"--medium",
				     "/usr/share/virtualbox/VBoxGuestAdditions.iso"
			};
			out.println(runCommand(command));
		}
		if(what.equals("status")){							
			String[] command={"VBoxManage",
					"showvminfo",
					              "windows",
								  "--details"
			};
			String result=runCommand(command);
			// Only lines whose trimmed text starts with "State:" are written, with the label cut
			// off: a line "State: running" prints " running", keeping the leading space.
			String[] resultLines=result.split("\n");
			for(String resultLine:resultLines){
				if(resultLine.trim().startsWith("State:")){
					out.println(resultLine.substring("State:".length()));
				}
			}
			return;
		}
		
	}
	public void processRemovePage(PrintWriter out,HttpServletRequest request,String what) throws Exception{
		
		
		try{
			// The file parameter is joined to the folder before decoding, so FilesUtil.isInFolder
			// checks the decoded full path. A failure is only printed, and the image list is shown
			// either way.
			String encodedFilename="/opt/images/"+request.getParameter("file");
			String decodedFilename=Util.decode(encodedFilename);
			System.out.print("REMOVE "+decodedFilename);
			if(FilesUtil.isInFolder(decodedFilename, "/opt/images")) new File(decodedFilename).delete();
		}catch(Exception e){
			e.printStackTrace();
		}
		processSelectDrivePage(out,request);
	}

	public void processConnectDrivePage(PrintWriter out,HttpServletRequest request) throws Exception{
		
		
		try {
			// Any failure, including a rejected path, ends with the exception message in the
			// response, and the image list is then not shown.
			String encodedFilename="/opt/images/"+request.getParameter("file");
			String decodedFilename=Util.decode(encodedFilename);
			
			System.out.println("CONNECT "+decodedFilename);
			if(!FilesUtil.isInFolder(decodedFilename, "/opt/images")) throw new Exception("not an image of /opt/images");
			
			String[] command={"VBoxManage",
					"storageattach",
					"windows",
					"--storagectl",
					"IDE Controller",
					"--port",
					"1",
					"--device",
					"0",
					"--type",
					"dvddrive",
					"--medium",
				     null
			};
			
			System.out.println("CONNECT3 "+decodedFilename);
			
			// The medium slot is filled only after the folder check, with the decoded path as the
			// last argument.
			command[12]=decodedFilename;
			out.println(runCommand(command));
			processSelectDrivePage(out,request);
		}catch (Exception ex) {
			out.println(ex.getMessage());
		}
	}
	public void processSelectDrivePage(PrintWriter out,HttpServletRequest request) throws Exception{
		
		
		try {
			
			File dir=new File("/opt/images/");

			String files="";
			
			// Builds one table row per entry of /opt/images with its name, size, modification time
			// and three links. Names are encoded for the query string and decoded again by the
			// connect, download and remove handlers.
			for(File file:dir.listFiles()){
				files+="<tr>";
				files+="<td>"+file.getName()+"</td>";
				files+="<td>"+Util.formatSize(file.length())+"</td>";
				
				SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
				String date = formatter.format(new Date(file.lastModified()));
				files+="<td>"+date+"</td>";
				files+="<td><a href=/servlet/com.fenlatix.bls.gui.backend.web.VirtualboxServlet?what=connectdvd&file="+Util.encode(file.getName())+">[connect]</a></td>";
				files+="<td><a target=_blank href=/servlet/com.fenlatix.bls.gui.backend.web.VirtualboxServlet?what=download&file="+Util.encode(file.getName())+">[download]</a></td>";
				files+="<td><a href=/servlet/com.fenlatix.bls.gui.backend.web.VirtualboxServlet?what=remove&file="+Util.encode(file.getName())+">[remove]</a></td>";
				
				files+="</tr>";
			}
			String template=FilesUtil.loadFile("/var/www/dvdDriveVirtualboxTemplate.html");
	
			

			// The rows replace the @_ALL_IMAGES_@ marker in the template loaded from
			// /var/www/dvdDriveVirtualboxTemplate.html, and the result is written as the whole
			// page.
			template=Util.replace(template,"@_ALL_IMAGES_@",files,true);

			out.println(template);
			
			
		}catch (Exception ex) {
			out.println(ex.getMessage());
		}
	}
	
	/**
	 * 
	 * @param out
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	public void processDownloadFile(PrintWriter out,HttpServletRequest request,HttpServletResponse response) throws Exception {		

		String  filename="";
		String encodedFilename="";
		File file=null;
	
		
		try{
			encodedFilename="/opt/images/"+request.getParameter("file");
			filename=encodedFilename;
			filename=Util.decode(encodedFilename);
			
		}catch(Exception e){
			e.printStackTrace();
		} 
		// A file is sent only when FilesUtil.isInFolder accepts the decoded path and the file
		// exists. Otherwise the exception is thrown to doGet, which ignores it.
		if (FilesUtil.isInFolder(filename, "/opt/images") && new File(filename).exists()) {
			BufferedOutputStream outStream = null;
			FileInputStream fileInputStream = null;
			try {
				file = new File(filename);
				
				long remainingBytes;
				int bytesRead;
				fileInputStream = new FileInputStream(file);
				
				long length=file.length();
				// setContentLength takes an int, so a file longer than Integer.MAX_VALUE bytes
				// gets its Content-Length header written as text instead.
				if (length <= Integer.MAX_VALUE) response.setContentLength((int)length);
				else response.addHeader( "Content-Length", Long.toString(length) );
					
				
				/*  Set content type */
				response.setContentType("application/x-download");
				
				/*  Set content disposition. Use attachment for asking the user to save
				 the file without displaying it and the original file name for saving it under this filename */
				response.setHeader("Content-Disposition", "attachment; filename=\"" + file.getName() + "\"");
				/*  Use buffering streams */
				outStream = new BufferedOutputStream(response.getOutputStream());
				/*  Set a helper variable for the number of remaining bytes to write */
				remainingBytes = file.length();
				/*  Read blocks from the stream as long as something can be read */
				byte buffer[] = new byte[1024];
				// Copies in 1024-byte blocks until the file length is used up or the stream ends
				// early; a 2500-byte file goes out as 1024, 1024 and 452 bytes.
				while (remainingBytes > 0) {
					bytesRead = fileInputStream.read(buffer);
					if (bytesRead == -1) break;
					/*  Subtract the amount of written bytes from helper variable */
					remainingBytes -=bytesRead;
					/*  Write bytes from buffer to the stream */
					outStream.write(buffer, 0, bytesRead);
				}			
				return;		
			} finally {
				/*  Close streams in any case */
				if (outStream != null) { try { 
					// The finally block flushes and closes both streams whether or not the copy
					// finished, and ignores errors from closing.
					outStream.flush();
					outStream.close();
				} catch (IOException e) {}}
				if (fileInputStream != null) { try { fileInputStream.close(); } catch (IOException e) {} }
			}
	
		}else{
			throw new Exception("file '"+filename+"' does not exists");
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
			
			// A request with no what parameter gets an empty string here and reaches
			// processHomePage, which writes nothing for it.
			if(what.equals("selectdvd")){
				processSelectDrivePage(out, request);
			}else if(what.equals("connectdvd")){
				processConnectDrivePage(out, request);
			}else if(what.equals("remove")){
				processRemovePage(out, request,what);
			}else if(what.equals("download")){
				processDownloadFile(out, request, response);
			}else{
				processHomePage(out, request,what);
			}
			
			out.close();	
		} catch (Exception e) {}
	}
	
}
