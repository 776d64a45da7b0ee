/*
 * Message subclass whose getName returns a single constant name, unmasked once by decode at class
 * initialisation; both constructors only forward header and target to Message.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

public class StatusMessage extends Message {
	private static final String name = decode("");

	public StatusMessage(int header) {
		super(header);
	}

	public StatusMessage(int header, Message.MessageTarget target) {
		super(header, target);
	}

	@Override
	public String getName() {
		return name;
	}

	// texts are stored XOR-masked and unmasked when the class loads
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		// The mask depends on index modulo 5, so index 3 and index 8 both use mask 33.
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 115;
				break;
			case 1:
				mask = 73;
				break;
			case 2:
				mask = 28;
				break;
			case 3:
				mask = 33;
				break;
			default:
				mask = 91;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
