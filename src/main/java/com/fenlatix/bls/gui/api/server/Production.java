/*
 * Fetches license, configuration and certificate content for this machine from a production server
 * over HTTP and writes it to fixed files. Both request methods get the chassis serial from a
 * native script, put it into a JSON query in the URL, fetch the reply with getHTML and parse it as
 * JSON. They return an empty string on success and the exception message on any failure.
 * createConfig keeps the certificate only in memory, and storeSavedCertificate writes it later, so
 * that call has to follow a successful createConfig.
 */
package com.fenlatix.bls.gui.api.server;

import com.fenlatix.bls.gui.settings.Settings;
import com.fenlatix.bls.gui.util.Util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class Production {

   /**
    * Holds the certificate text from the last successful createConfig until storeSavedCertificate
    * writes it, and stays empty before that.
    */
   public static String savedCertificateFile = "";

   public static String licenseFilename = "/tmp/licensefile.txt";
   public static String certificateFilename = "/tmp/certfile.txt";
   public static String configurationFilename = "/tmp/configfile.txt";

   public static String readyForShipment() {
     try {
          // Get chassisSerial
          String[] command = new String[1];
          command[0] = "/opt/ArXtorGUI/bin/findChassisSerial.sh";

          // The second element of the returned array is taken as the serial, with surrounding
          // whitespace trimmed.
          String[] nativeresult = Util.executeNativeCommand(command , false , null , "");
          String chassisSerial = nativeresult[1].trim();
          if (chassisSerial == null) throw new Exception("ChassisSerial found!");
          if (chassisSerial.equals("")) throw new Exception("ChassisSerial found!");

          // get the files
          String url = "http://"+Settings.PRODUCTION_SERVER+"/requests.php?json={%22request%22:%22readyForShipment%22,%22chassisSerial%22:%22"+chassisSerial+"%22}";
          // The query is JSON with its quotes written as %22; for serial X1 it decodes to
          // json={"request":"readyForShipment","chassisSerial":"X1"}.
          String result = getHTML(url);

          // Get the json result
          JSONObject jsonObject = new JSONObject(result);
          boolean haserror = jsonObject.getBoolean("hasError");
          // A reply with hasError true but an empty errorMsg is not treated as a failure, and the
          // code goes on to read result.
          if (haserror) {
            String errorMsg = jsonObject.getString("errorMsg");
            if (errorMsg == null) errorMsg = "";
            if (!errorMsg.equals("")) {
              throw new Exception(errorMsg);
            }
          }
          JSONObject object = jsonObject.getJSONObject("result");
          String licenseFile = object.getString("licenseFile");

          // Save the files on disk
          Util.saveFileLine(licenseFilename , licenseFile);

          // Only the license file is saved on this path.
          return"";
     } catch (Exception ex) {
            ex.printStackTrace();
       return ex.getMessage();
     }
   }

   public static String createConfig(String config) {
     try {
          // Get chassisSerial
          String[] command = new String[1];
          command[0] = "/opt/ArXtorGUI/bin/findChassisSerial.sh";

          String[] nativeresult = Util.executeNativeCommand(command , false , null , "");
          String chassisSerial = nativeresult[1].trim();
          if (chassisSerial == null) throw new Exception("ChassisSerial found!");
          if (chassisSerial.equals("")) throw new Exception("ChassisSerial found!");

          // get the files
          String url = "http://"+Settings.PRODUCTION_SERVER+"/requests.php?json={%22request%22:%22createNew%22,%22config%22:%22"+config+"%22,%22chassisSerial%22:%22"+chassisSerial+"%22}";
          // Same query shape as readyForShipment, with request createNew and the config text
          // inserted as a string value before the serial.
          String result = getHTML(url);

          // Get the result
          JSONObject jsonObject = new JSONObject(result);
          boolean haserror = jsonObject.getBoolean("hasError");
          if (haserror) {
            String errorMsg = jsonObject.getString("errorMsg");
            if (errorMsg == null) errorMsg = "";
            if (!errorMsg.equals("")) {
              throw new Exception(errorMsg);
            }
          }
          JSONObject object = jsonObject.getJSONObject("result");
          String licenseFile = object.getString("licenseFile");
          String configurationFile = object.getString("configurationFile");
          String certificateFile = object.getString("certificateFile");

          // Save the files on disk
          Util.saveFileLine(licenseFilename , licenseFile);
          Util.saveFileLine(configurationFilename , configurationFile);
          // The certificate is not written here; storeSavedCertificate does that later.
          savedCertificateFile = certificateFile;

          return"";
     } catch (Exception ex) {
            ex.printStackTrace();
       return ex.getMessage();
     }
   }

  /**
   * Writes whatever certificate text the last successful createConfig kept, or the initial empty
   * string if there was none.
   */
  public static void storeSavedCertificate() {
     Util.saveFileLine(certificateFilename , savedCertificateFile);
  }

   /**
    * Returns the joined response body, or what was read before an error (usually an empty string).
    * Errors are only printed, so callers see them as a JSON parse failure.
    */
   public static String getHTML(String urlToRead) {
      String result = "";
      try {
        System.out.println("\n\n"+urlToRead+"\n\n");

            URL url = new URL(urlToRead);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            // readLine drops line breaks, so the lines are joined with no separator.
            while ((line = rd.readLine()) != null) {result += line;}
            rd.close();
       } catch (Exception e) {
            e.printStackTrace();
       }
      System.out.println("\n\n"+result+"\n\n");

      return result;
   }
}
