/*
 * Starts an embedded Tomcat server through the Catalina Embedded API and supplies shared HTML
 * header and footer strings. start builds the server rooted at /var/www/html on port 1111.
 * startTomcat wires the engine, a host named localhost, two contexts and one connector, in that
 * order, before starting. The header and footer are plain strings that wrap page bodies.
 */
package com.fenlatix.bls.gui.backend.web;

import org.apache.catalina.Context;
import org.apache.catalina.Engine;
import org.apache.catalina.Host;
import org.apache.catalina.connector.Connector;
import org.apache.catalina.startup.Embedded;
import org.apache.tomcat.util.IntrospectionUtils;

public class WebInterface{
	/**
	 * Holds the instance made by the most recent call to start.
	 */
	private static WebInterface webInterface=null;

	
	
	public WebInterface(){

    }

	 /**
     * Start Tomcat web server
     * 
     * @param location String home catalina web server catalog
     * @param port connector port
     * @throws Exception
     */
    public void startTomcat(String location,int port) throws Exception{
    	System.out.println("START TOMCAT :" +location);
    	
        Embedded embedded = new Embedded();
        // <Server>
        embedded.setCatalinaHome(location);
        // <Engine>
        Engine engine = embedded.createEngine();
        // The default host must match the name of the host created below, which serves apps from
        // the webapps folder under the given location.
        engine.setDefaultHost("localhost");
        // <Host>
        Host host = embedded.createHost("localhost", location+"/webapps");

        engine.addChild(host);       
        // <Context>   root
        Context rootcontext = embedded.createContext("", location+"/webapps/webdax");

          rootcontext.setReloadable(false);

        // <Context>
        Context appCtx = embedded.createContext("/webdax", location+"/webapps/webdax");
          appCtx.setPrivileged(true);
        host.addChild(appCtx);
        //Global Webapplication Setting
        IntrospectionUtils.setProperty(host, "verbose", "0");
        IntrospectionUtils.setProperty(engine, "verbose", "0");
        IntrospectionUtils.setProperty(appCtx, "verbose", "0");

        host.addChild(rootcontext);
        embedded.addEngine(engine);
        // <Connector>
        Connector connector=null;

        try{
          connector = new Connector();
          connector.setSecure(false);

          //Define connector primary port
          IntrospectionUtils.setProperty(connector, "port", ""+port);

        } catch (Exception ex) {
        	ex.printStackTrace();
        }
        
        connector.setEnableLookups(false);
        embedded.addConnector(connector);
        try {
        	System.out.println("Start web application");
            // If starting fails, the server is stopped, the connector is removed and the server is
            // started again, so the apps come up with no listening connector. A second failure
            // leaves startTomcat with an exception.
            embedded.start();
        } catch (Exception ex) {
        	ex.printStackTrace();
            System.out.println("Start web application, without port 80");
            try {
            	embedded.stop();
            }catch (Error e) {}
            embedded.removeConnector(connector);
            embedded.start();
        }
    }
    
    
    /**
     * Start web interface server
     */
    public static void start(){
    	
    	String location="/var/www/html";
    	
    	webInterface=new WebInterface();
    	try{
    		webInterface.startTomcat(location,1111);
    	}catch (Exception e) {
    		e.printStackTrace();
		}
    }
    
    
    
    
    /**
     * Default HTML header
     * 
     * @return
     */
    public static String getHtmlHeader(){
    	// Builds the opening markup: html, then a head whose style block sets black 11px Verdana
    	// text on table cells, paragraphs and lists, then an open body that getHtmlFooter closes.
    	String html="";
    	html+="<html>";
    	html+="<head>";
    	html+="<style type=\"text/css\">";
    	html+="td, th, p, ul, ol, li, sub, sup {";
    	html+="font-family: Verdana, Arial, Helvetica, sans-serif;";
    	html+="color: #000000;";
    	html+="font-size: 11px";
    	html+="}";
    	html+="</style>";
    	html+="</head>";
    	html+="<body>";
    	return html;
    }
    /**
     * Default HTML footer
     * 
     * @return
     */
    public static String getHtmlFooter(){
    	String html="";
    	html+="</body>";
    	html+="</html>";
    	return html;
    }
}
