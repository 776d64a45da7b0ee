/*
 * Message subclass that names itself with one constant, unmasked by decode when the class
 * initialises; getName returns it and the constructors defer to Message.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

public class TitleMessage extends Message {
	private static final String name = decode("");

	public TitleMessage(int header) {
		super(header);
	}

	public TitleMessage(int header, Message.MessageTarget target) {
		super(header, target);
	}

	@Override
	public String getName() {
		return name;
	}

	// texts are stored XOR-masked and unmasked when the class loads
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		// Index modulo 5 picks the mask, so index 4 and index 9 both use 96.
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 71;
				break;
			case 1:
				mask = 84;
				break;
			case 2:
				mask = 44;
				break;
			case 3:
				mask = 106;
				break;
			default:
				mask = 96;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
