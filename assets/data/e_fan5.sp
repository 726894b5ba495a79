[e_fan50]
bulletType=0
group=-1
num=5
speed=220
degree=620
waitTime=0
groupWaitTime=1.4
duration=6
delay=0.4
offY=10
model=53
degreeDelta=10
- end -
