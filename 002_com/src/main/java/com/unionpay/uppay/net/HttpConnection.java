/*
 * Sends one GET or POST through a single lazily built, process-wide Apache HttpClient and buffers
 * the response body. The first constructor call builds the client and its connection manager. Each
 * constructor call also makes an https URL without a port explicitly use 443. connect waits for
 * GprsManager's network setup, sets the proxy from its result, adds headers, executes and reads
 * the body into responseData. It reports success as 1 and failure as 0, and the activity passed to
 * setContext must be set beforehand.
 */
package com.unionpay.uppay.net;

import android.content.Context;
import android.content.pm.PackageManager;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.model.PayData;
import com.unionpay.uppay.util.UpLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.ByteArrayBuffer;

public final class HttpConnection {

    /**
     * Shared by all instances. Its params are changed per request (the proxy), so requests made at
     * the same time see each other's proxy setting.
     */
    private static HttpClient httpClient;
    private HttpParameters parameters;
    private static ClientConnectionManager connManager;
    /**
     * Must be the PayActivity, because connect casts it to reach the payment model.
     */
    private static Context context;
    private HttpResponse response;
    private HttpEntity entity;
    private InputStream inputStream;

    /**
     * Stays null until connect succeeds with a response entity.
     */
    private byte[] responseData;

    public static void setContext(Context context) {
        HttpConnection.context = context;
    }

    public HttpConnection(HttpParameters parameters) {
        this.parameters = parameters;
        // Only the first instance configures the pool, timeouts, user agent and schemes. Later
        // instances reuse them.
        if (httpClient == null) {

            //设置连接参数
            final BasicHttpParams connectionParams = new BasicHttpParams();
            // Pool of 20 connections, 30 s to connect, 120 s read timeout, 8 KB socket buffers.
            ConnManagerParams.setMaxTotalConnections(connectionParams, 20);
            HttpConnectionParams.setConnectionTimeout(connectionParams, 30000); //连接超时
            HttpConnectionParams.setSoTimeout(connectionParams, 120000);  // 接收数据超时
            HttpConnectionParams.setSocketBufferSize(connectionParams, 8192);
            HttpClientParams.setRedirecting(connectionParams, true);
            // 设置请求的 User-Agent
            HttpProtocolParams.setUserAgent(connectionParams, "uppay");

            // 注册检验其他端口的scheme
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http",
                    PlainSocketFactory.getSocketFactory(), 80));// http 端口设置
            // Registering "http" a second time replaces the first entry; the registry keeps only
            // the last default port per scheme name.
            schemeRegistry.register(new Scheme("http",
                    PlainSocketFactory.getSocketFactory(), 80));
            // 增加https端口设置
            schemeRegistry.register(new Scheme("https", new TlsSocketFactory(),
                    443));
            // Each "https" registration replaces the previous one, so the scheme ends up with
            // default port 10080. This is why the constructor writes :443 into portless https
            // URLs.
            schemeRegistry.register(new Scheme("https", new TlsSocketFactory(),
                    8443));
            schemeRegistry.register(new Scheme("https", new TlsSocketFactory(),
                    10080));

            // 初始化新连接管理器
            HttpConnection.connManager = new ThreadSafeClientConnManager(
                    connectionParams, schemeRegistry);
            HttpConnection.httpClient = new DefaultHttpClient(connManager,
                    connectionParams);
        }

        // https 地址未写端口时补上默认端口 443
        String urlStr = this.parameters.getUrlStr();
        String lowerUrlStr = urlStr.toLowerCase();
        if (lowerUrlStr.startsWith("https://") && !lowerUrlStr.matches("https://.*:\\d+.*")) {
            int idx = urlStr.indexOf("/", 8);
            if (idx == -1) {
                this.parameters.setUrlStr(urlStr + ":443");
            } else {
                this.parameters.setUrlStr(urlStr.substring(0, idx) + ":443" + urlStr.substring(idx) );
            }
        }
    }

    /**
     * Returns 1 for a 200 response whose body (if any) was fully read, and 0 for a bad method
     * code, a failed execution, a non-200 status or a body read error.
     */
    public final int connect() {
        // The GPRS thread decides GprsManager.useProxy, so it must finish before the proxy is
        // chosen.
        GprsManager.waitInitGprs();

        // The proxy is set on the shared client's params and is cleared first here, so a proxy
        // from an earlier request does not stay in effect.
        httpClient.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
        // A WAP route found by openGprs uses a fixed proxy address. Otherwise the system proxy is
        // used only when needsProxy says so and both host and port are set.
        if (GprsManager.useProxy) {
            UpLog.logInfo("uppay","Set proxy for http connection --- 1");
            HttpHost proxy = new HttpHost("10.0.0.172", 80);
            httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        } else if(GprsManager.needsProxy(HttpConnection.context)){
            UpLog.logInfo("uppay","Set proxy for http connection --- 2");
            String host = android.net.Proxy.getDefaultHost();
            int port = android.net.Proxy.getDefaultPort();
            if (host != null && port != -1) {
                HttpHost proxy = new HttpHost(host, port);
                httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            }
        }

        //初始化request
        HttpUriRequest httpRequest = null;
        // Method code 0 means GET and 1 means POST. A POST with null data is sent without a body.
        if (this.parameters.getHttpMethod() == 0) {
            httpRequest = new HttpGet(this.parameters.getUrlStr());
        } else if (this.parameters.getHttpMethod() == 1) {
            httpRequest = new HttpPost(this.parameters.getUrlStr());
            if (this.parameters.getPostData() != null) {
                HttpEntity entity = new ByteArrayEntity(this.parameters
                        .getPostData());
                ((HttpPost) httpRequest).setEntity(entity);
            }
        } else {
            UpLog.logError("uppay"," http type error!!!");
            return 0;
        }

        HashMap headers = this.parameters.getHeaders();
        if (headers != null) {
            for (Iterator itearator = headers.keySet().iterator(); itearator
                    .hasNext();) {
                String key = (String) itearator.next();

                // These two headers are dropped because the client sets User-Agent from its params
                // and derives Content-Length from the entity.
                if (!key.equals("Content-Length")
                        && !key.equals("User-Agent")) {
                    httpRequest.addHeader(key, (String) headers.get(key));
                }

            }
        }
        PayData payData = (PayData)((PayActivity)context).getModel();
        if(!payData.deviceSession.omitPluginVersion){
            //上送插件的版本信息
            try {
                // Throws NameNotFoundException when the package is not installed. The version
                // header is then left out and the request still goes ahead.
                context.getPackageManager().getApplicationInfo("com.unionpay.uppay", 8192);
                String prompttitle_version = context.getPackageManager().getPackageInfo("com.unionpay.uppay", 0).versionName;
                httpRequest.addHeader("plugin-version", "android " + prompttitle_version);
            } catch (PackageManager.NameNotFoundException e) {
                UpLog.logError("uppay", "package not found exception!");
            }
        }

        try {
            UpLog.logInfo("uppay"," before httpClient.execute() -- 1");
            // A NullPointerException from execute gets one retry. Protocol and I/O errors fail at
            // once.
            this.response = httpClient.execute(httpRequest);
        } catch (NullPointerException e) {
            UpLog.logInfo("uppay"," exception 1 " + e.getMessage());

            try{

                UpLog.logInfo("uppay"," before httpClient.execute() -- 2");
                this.response = httpClient.execute(httpRequest);
            }catch (Exception e1){
                e1.printStackTrace();
                UpLog.logInfo("uppay"," exception 2 " + e1.getMessage());
                return 0;
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            UpLog.logError("uppay","  exception 3 " + e.getMessage());
            return 0;
        } catch (IOException e) {
            System.out.println("ex 4:" + e);
            e.printStackTrace();
            UpLog.logError("uppay","  exception 4 " + e.getMessage());
            return 0;
        }

        //判断返回码
        if (this.response.getStatusLine().getStatusCode() != 200) {
            UpLog.logError("uppay"," http resp code != 200 ");
            try {
                if (this.response.getEntity() != null) {
                    this.response.getEntity().consumeContent();
                }
            } catch (IOException e) {
                UpLog.logError("uppay", e.getMessage());
            }
            return 0;
        }
        this.entity = this.response.getEntity();

        //解析返回信息
        if (this.entity != null) {
            // The body is read whole into memory in 2 KB chunks; reading to its end releases the
            // connection, and a read that fails midway aborts the request to release it.
            ByteArrayBuffer buffer = new ByteArrayBuffer(2048);
            try {
                byte[] tmp = new byte[2048];
                int len = 0;
                this.inputStream = this.entity.getContent();
                while ((len = this.inputStream.read(tmp, 0, tmp.length)) != -1) {
                    if (len != 0)
                        buffer.append(tmp, 0, len);
                }
            } catch (Exception e) {
                UpLog.logError("uppay"," input stream error!!! ");
                httpRequest.abort();
                return 0;
            }
            this.responseData = buffer.toByteArray();

            String bin = null;
            try {
                // Decoded only for logging. UTF-8 is always supported, so the catch branch is not
                // expected to run.
                bin = new String(this.responseData, "utf-8");
                UpLog.logInfo("uppay","  responseData is:" + bin);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                UpLog.logError("uppay",e.getMessage());
            }
        }
        return 1;
    }

    /**
     * Returns the buffered body of the last successful connect, or null if there was none.
     */
    public final byte[] getResponseData() {
        return this.responseData;
    }

}
