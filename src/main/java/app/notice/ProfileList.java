package app.notice;

import api.model.BaseDto;

import java.util.ArrayList;

/** The assistant's messages (NamedCount rows); flag marks a failed request. */
public class ProfileList extends BaseDto {
    public ArrayList items;
}
