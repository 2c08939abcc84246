package app.notice;

/**
 * The header row put first in the message list's first page: it shows the notices entries
 * (assistant, post comments) above the chats.
 */
public final class NoticeItem {
}
