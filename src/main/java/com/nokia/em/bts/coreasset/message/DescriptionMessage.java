/*
 * Message subclass whose only behaviour of its own is its name: getName joins two masked
 * constants, prefix first, that decode unmasks once while the class initialises; both constructors
 * hand their arguments to Message unchanged.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

public class DescriptionMessage extends Message {
	public DescriptionMessage(int header) {
		super(header);
	}

	public DescriptionMessage(int header, Message.MessageTarget target) {
		super(header, target);
	}

	@Override
	public String getName() {
		 StringBuilder sb = new StringBuilder();
		 sb.append(NAME_PREFIX);
		 sb.append(NAME_SUFFIX);
		 return sb.toString();
	}
	
	 private static final String NAME_SUFFIX = decode("");
	 private static final String NAME_PREFIX = decode("");

	// texts are stored XOR-masked and unmasked when the class loads
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		// Each character is XORed with a mask chosen by its position modulo 5, so position 7 gets
		// mask 51.
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 12;
				break;
			case 1:
				mask = 111;
				break;
			case 2:
				mask = 51;
				break;
			case 3:
				mask = 79;
				break;
			default:
				mask = 55;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
