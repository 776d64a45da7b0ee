// Stand-in for the maker's framework class describing a file to move to or from the BTS; only the members this project calls.
package com.nokia.em.bts.rp.master.filetransfer;

public class FileInfo {

	private String path;
	private String name;
	private String host;
	private int port;
	private String user;
	private char[] password;
	private String type = "";
	private String size;
	private String category = "";
	private String mode;
	private String owner;
	private String directory;
	private String scenarioName;
	private char[] content;
	private char[] label;

	public FileInfo() {
	}

	/** A file at path to be fetched from host with the given account. */
	public FileInfo(String path, String host, String user, char[] password) {
		this.path = path;
		this.host = host;
		this.user = user;
		this.password = password;
	}

	/** The account of a file transfer server. */
	public FileInfo(String host, int port, String user, char[] password) {
		this.host = host;
		this.port = port;
		this.user = user;
		this.password = password;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/** Same as getPath. */
	public String getFullName() {
		return path;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** Same as getName. */
	public String getFileName() {
		return name;
	}

	/** Same as setName. */
	public void setFileName(String name) {
		this.name = name;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	/** Same as getHost. */
	public String getAddress() {
		return host;
	}

	/** Same as setHost. */
	public void setAddress(String host) {
		this.host = host;
	}

	/** Same as getHost. */
	public String getLocation() {
		return host;
	}

	/** Same as setHost. */
	public void setLocation(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	/** Same as setUser. */
	public void setUserName(String user) {
		this.user = user;
	}

	public char[] getPassword() {
		return password;
	}

	public void setPassword(char[] password) {
		this.password = password;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setDirectory(String directory) {
		this.directory = directory;
	}

	public void setScenarioName(String scenarioName) {
		this.scenarioName = scenarioName;
	}

	public void setContent(char[] content) {
		this.content = content;
	}

	public void setLabel(char[] label) {
		this.label = label;
	}
}
