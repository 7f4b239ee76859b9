/*
 * Holds a network endpoint as ip and port, plus an int communicationMode and a reference to an
 * Android object; nothing checks that ip is well formed or that port lies in 0 to 65535.
 */
package com.selnonia.model;

public class IPPost {
	private Android myAndroidConfig;
	private int port;
	private String ip;
	private int communicationMode;
	public Android getMyAndroidConfig() {
		return myAndroidConfig;
	}
	public void setMyAndroidConfig(Android myAndroidConfig) {
		this.myAndroidConfig = myAndroidConfig;
	}
	public int getCommunicationMode() {
		return communicationMode;
	}
	public void setCommunicationMode(int communicationMode) {
		this.communicationMode = communicationMode;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public int getPort() {
		return port;
	}
	public void setPort(int port) {
		this.port = port;
	}
	/**
	 * Sets only port, leaving ip and myAndroidConfig null and communicationMode 0.
	 */
	public IPPost(int port) {
		this.port = port;
	}
	public IPPost(String ip,int port,int cmoto) {
		this.ip = ip;
		this.port = port;
		communicationMode = cmoto;
	}
	public IPPost() {
	}
	
}
