/*
 * Wraps another SSLSocketFactory and limits each SSL socket it creates to TLSv1.2 by setting the
 * enabled protocols right after the delegate builds it. Each createSocket overload follows the
 * same path: the delegate creates the socket, enableTls adjusts it, and the same socket is
 * returned. Cipher suite queries pass straight through to the delegate.
 */
package app.network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLSocketFactory {
  final SSLSocketFactory delegate;

  public TlsSocketFactory(SSLSocketFactory delegate) {
    this.delegate = delegate;
  }

  private static final String[] TLS_PROTOCOLS = new String[] { "TLSv1.2" };

  /**
   * Sockets that are not SSLSocket instances are returned unchanged; setEnabledProtocols throws
   * IllegalArgumentException if the socket does not support TLSv1.2.
   */
  private Socket enableTls(Socket socket) {
    if (socket instanceof SSLSocket) {
      ((SSLSocket) socket).setEnabledProtocols(TLS_PROTOCOLS);
    }
    return socket;
  }

  @Override public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
    // This overload layers TLS over the existing socket s; autoClose decides whether closing the
    // result also closes s.
    final Socket ssl = delegate.createSocket(s, host, port, autoClose);
    enableTls(ssl);
    return ssl;
  }

  @Override public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
    final Socket ssl = delegate.createSocket(host, port);
    enableTls(ssl);
    return ssl;
  }

  @Override public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
    final Socket ssl = delegate.createSocket(host, port, localHost, localPort);
    enableTls(ssl);
    return ssl;
  }

  @Override public Socket createSocket(InetAddress host, int port) throws IOException {
    final Socket ssl = delegate.createSocket(host, port);
    enableTls(ssl);
    return ssl;
  }

  @Override public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
    final Socket ssl = delegate.createSocket(address, port, localAddress, localPort);
    enableTls(ssl);
    return ssl;
  }

  @Override public String[] getDefaultCipherSuites() {
    return delegate.getDefaultCipherSuites();
  }

  @Override public String[] getSupportedCipherSuites() {
    return delegate.getSupportedCipherSuites();
  }
}
