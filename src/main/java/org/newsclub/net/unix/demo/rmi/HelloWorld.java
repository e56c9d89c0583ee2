/*
 * Remote interface through which RMI clients request a greeting string.
 */
package org.newsclub.net.unix.demo.rmi;

import java.io.IOException;
import java.rmi.Remote;

public interface HelloWorld extends Remote {
  /**
   * IOException, a superclass of RemoteException, satisfies RMI's throws requirement.
   */
  String hello() throws IOException;
}
