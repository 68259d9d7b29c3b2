create table if not exists user (
    id          int primary key auto_increment,
    username    varchar(64)  not null,
    password    varchar(128) not null,
    name        varchar(64),
    role        int default 3,
    class_id    int,
    status      int default 1,
    img_url     varchar(512),
    phone       varchar(32),
    remark      varchar(255),
    create_time datetime,
    update_time datetime
) default charset = utf8mb4;

create table if not exists class (
    id   int primary key auto_increment,
    name varchar(64)
) default charset = utf8mb4;

create table if not exists homework (
    id       int primary key auto_increment,
    title    varchar(255),
    content  text,
    user_id  int,
    class_id int,
    deadline datetime,
    weight   int,
    status   int default 1
) default charset = utf8mb4;

create table if not exists homework_submit (
    id          int primary key auto_increment,
    homework_id int,
    user_id     int,
    content     text,
    file_url    varchar(512),
    submit_time datetime,
    is_late     int,
    status      int,
    score       int,
    comment     varchar(1024)
) default charset = utf8mb4;

create table if not exists material (
    id       int primary key auto_increment,
    user_id  int,
    class_id int,
    title    varchar(255),
    file_url varchar(512)
) default charset = utf8mb4;

create table if not exists notice (
    id          int primary key auto_increment,
    user_id     int,
    class_id    int,
    title       varchar(255),
    content     text,
    create_time datetime,
    status      int
) default charset = utf8mb4;

create table if not exists grade (
    id              int primary key auto_increment,
    user_id         int,
    teacher_id      int,
    subject         varchar(128),
    regular_score   int,
    regular_percent int,
    exam_score      int,
    score           int,
    class_id        int
) default charset = utf8mb4;
