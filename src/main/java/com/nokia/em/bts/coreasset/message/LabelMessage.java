/*
 * Message subclass reporting one fixed name, unmasked by decode when the class initialises and
 * returned as is by getName; constructors pass their arguments to Message.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

public class LabelMessage extends Message {
	private static final String name = decode("");

	public LabelMessage(int header) {
		super(header);
	}

	public LabelMessage(int header, Message.MessageTarget target) {
		super(header, target);
	}

	@Override
	public String getName() {
		return name;
	}

	// texts are stored XOR-masked and unmasked when the class loads
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		// Masks cycle through five values by position, so the sixth character, index 5, gets mask
		// 122 again.
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 122;
				break;
			case 1:
				mask = 35;
				break;
			case 2:
				mask = 24;
				break;
			case 3:
				mask = 70;
				break;
			default:
				mask = 104;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
