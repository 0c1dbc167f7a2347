package app.constants;

import common.ConstantValue;

public interface AppConstants {

    ConstantValue constant=new ConstantValue(25);
}
